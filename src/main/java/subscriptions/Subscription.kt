package subscriptions

/** A subscription; [close] ends it. */
fun interface Subscription {
    fun close()

    /**
     * EMPTY is one shared instance; its close does nothing and may be called again.
     */
    companion object {
        /** A subscription to nothing. */
        @JvmField
        val EMPTY = Subscription {}
    }
}
