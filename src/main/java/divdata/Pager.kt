package divdata

import model.DivItem

/** A pager div: its [Value.items] are shown one page each. */
class Pager(@JvmField val value: Value) : DivItem() {

    /** The child divs; null when there are none. */
    class Value(@JvmField val items: List<DivItem>?)
}
