package dorrarix

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the downloads of one preload and tells [callback] once the whole tree was visited
 * ([started]) and no download is left.
 */
class DownloadCallback(@JvmField val callback: PreloadCallback) {
    @JvmField
    val started = AtomicBoolean(false)

    @JvmField
    val downloadsLeft = AtomicInteger(0)

    @JvmField
    val failures = AtomicInteger(0)

    fun onLoadingStarted() {
        downloadsLeft.incrementAndGet()
    }

    /** One download ended, [failed] or not; the last one after the start finishes the preload. */
    fun onLoadingFinished(failed: Boolean) {
        if (failed) {
            failures.incrementAndGet()
        }
        // Finishes only once started is set; a count that reaches zero before then does not finish
        // the preload.
        if (downloadsLeft.decrementAndGet() == 0 && started.get()) {
            // A single failed download marks the whole preload as failed.
            callback.finish(failures.get() != 0)
        }
    }
}
