package divdata

import expressions.ExpressionResolver
import model.DivItem

/** A separator div with the [Value.items] drawn around it. */
class Separator(@JvmField val value: Value) : DivItem() {

    /**
     * The child divs, and the resolver they are evaluated in; null means the separator's own.
     */
    class Value(@JvmField val items: List<DivItem>?, @JvmField val itemResolver: ExpressionResolver?)
}
