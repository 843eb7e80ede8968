package divdata

import model.DivItem

/** A gallery div: its [Value.items] scroll in a row. */
class Gallery(@JvmField val value: Value) : DivItem() {

    /** The child divs; null when there are none. */
    class Value(@JvmField val items: List<DivItem>?)
}
