package divdata

import model.DivItem

/** A tabs div: one [Item] per tab. */
class Tabs(@JvmField val value: Value) : DivItem() {

    /**
     * Unlike the other container kinds, items is never null; an item's div may be.
     */
    class Value(@JvmField val items: List<Item>)

    /** An item and the div it shows; null when it shows none. */
    class Item(@JvmField val div: DivItem?)
}
