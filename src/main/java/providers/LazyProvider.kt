package providers

/** Gives the value of [create], made on the first [get] only. */
class LazyProvider(create: () -> Any?) {
    /**
     * Kotlin's lazy is synchronized by default, so create runs at most once, even across threads.
     */
    private val value by lazy(create)

    fun get(): Any? = value
}
