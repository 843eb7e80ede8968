package registry

/**
 * A [callback] registered under [key] in its [owner]; once removed it stays removed.
 */
class Registration(
    @JvmField val owner: Registry,
    @JvmField val key: Any?,
    @JvmField val callback: Callback?
) {
    /**
     * Starts false, meaning the registration is still in force.
     */
    @JvmField
    var removed = false

    /** Told the key of its registration when that is removed. */
    fun interface Callback {
        fun onRemoved(key: Any?)
    }
}

/**
 * Holds the registrations that are still in force.
 */
class Registry {
    /**
     * LinkedHashSet keeps registration order and ignores a duplicate add.
     */
    @JvmField
    val registrations = LinkedHashSet<Registration>()
}
