package com.velvovik.sdk.base

import android.os.Handler

/**
 * A scheduled job that can be cancelled; CallHandler repeats it while it stays active.
 */
interface CancelableTask : Runnable {
    fun cancel()

    /**
     * CallHandler checks this before each repeat; false ends the repeats.
     */
    fun isActive(): Boolean

    fun setHandler(handler: Handler?)
}
