package items

/** A list of items in which [ItemEntry] values stand between other items. */
class ItemList(private val items: List<Any?>) {
    /**
     * Returns the list given to the constructor, not a copy of it.
     */
    fun items(): List<Any?> = items
}
