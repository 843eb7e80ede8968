package model

/** A node of the div tree. */
open class DivItem {
    /** Ids of the extensions the div declares; null when it declares none. */
    @JvmField
    var extensions: List<String>? = null

    /** The div whose base properties, such as its extensions, are read. */
    open fun base(): DivItem = this
}
