package task

/**
 * A piece of work handed over now and executed later.
 */
fun interface DeferredTask {
    /**
     * Called later by whoever holds it; any result must leave as a side effect.
     */
    fun execute()
}
