package sync

/**
 * Counts outstanding parts of a job; guarded by [lock]. The job is finished once it has completed
 * or failed, and threads waiting on the lock are woken then.
 */
class PendingCounter(@JvmField var pending: Long) {

    @JvmField
    val lock = Object()

    @JvmField
    var finished = false

    /** Why the job failed; setting it finishes the job. */
    var failure: Throwable? = null
        set(value) {
            field = value
            finish()
        }

    /** Marks the job done. */
    fun complete() {
        finish()
    }

    private fun finish() {
        // finished is set and waiters are woken under the same lock. A waiter that checks finished
        // while holding the lock cannot miss the wake-up.
        synchronized(lock) {
            finished = true
            lock.notifyAll()
        }
    }
}
