package divdata

import model.DivItem

/** A container div: its [Value.items] are laid out together. */
class Container(@JvmField val value: Value) : DivItem() {

    /** The child divs; null when there are none. */
    class Value(@JvmField val items: List<DivItem>?)
}
