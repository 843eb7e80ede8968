package action

/**
 * An action that waits to be run later, on the thread that posts it.
 */
fun interface PendingAction {
    /**
     * DeferredTaskRunner calls this for task id 19, with no arguments.
     */
    fun perform()
}
