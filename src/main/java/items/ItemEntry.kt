package items

/** An entry of an [ItemList], holding its [value]. */
class ItemEntry(@JvmField val value: Any?)
