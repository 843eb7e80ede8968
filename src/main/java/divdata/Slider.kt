package divdata

import expressions.Expression
import model.DivItem

/** A slider div: usable while [Value.enabled], with [Value.marks] along its track. */
class Slider(@JvmField val value: Value) : DivItem() {

    /**
     * enabled is an expression, so it can change after binding; marks is never null.
     */
    class Value(@JvmField val enabled: Expression<Boolean>, @JvmField val marks: List<Mark>)

    /** A mark on the track at [value]. */
    class Mark(@JvmField val value: Expression<*>)
}
