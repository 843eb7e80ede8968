package divdata

import model.DivItem

/** A grid div: its [Value.items] fill the cells. */
class Grid(@JvmField val value: Value) : DivItem() {

    /** The child divs; null when there are none. */
    class Value(@JvmField val items: List<DivItem>?)
}
