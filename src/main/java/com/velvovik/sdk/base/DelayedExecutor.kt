package com.velvovik.sdk.base

import android.os.Handler
import android.os.Looper
import com.velvovik.internal.impl.CallHandler
import com.velvovik.internal.impl.ThreadNameFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask

/**
 * Runs the SDK's work: on the main thread through CallHandler, or in the background through a
 * cached pool of CASHandler threads.
 */
object DelayedExecutor {

    private var handler: CallHandler? = null

    /** The main-thread handler. CallHandler binds to the creating thread, so it is built there. */
    @JvmStatic
    val mainHandler: Handler
        get() = callHandler()

    @JvmStatic
    val executor: ExecutorService = Executors.newCachedThreadPool(ThreadNameFactory())

    private fun callHandler(): CallHandler {
        handler?.let { return it }
        synchronized(this) {
            // Checked again under the lock, so two threads never both build a handler.
            handler?.let { return it }
            val created = if (Looper.myLooper() == Looper.getMainLooper()) {
                CallHandler()
            } else {
                // Off the main thread, the handler is built on the main thread while this thread
                // waits in task.get(). A first call must not come from a thread the main thread is
                // waiting on.
                val task = FutureTask { CallHandler() }
                Handler(Looper.getMainLooper()).post(task)
                task.get()
            }
            handler = created
            return created
        }
    }

    /** Queues the action on the main thread. */
    @JvmStatic
    fun post(action: Runnable) {
        // Always queued, even when called on the main thread, unlike submit.
        callHandler().post(action)
    }

    @JvmStatic
    fun post(delay: Int, action: Runnable): CancelableTask? = callHandler().schedule(delay, action)

    @JvmStatic
    fun post(delay: Int, action: () -> Unit): CancelableTask? = post(delay, Runnable(action))

    @JvmStatic
    fun postDelayed(delay: Long, action: Runnable): CancelableTask? = callHandler().schedule(delay.toInt(), action)

    /** Runs the action after the delay; a delay of 50 ms or more gives a handle to cancel it. */
    @JvmStatic
    fun schedule(delay: Int, action: Runnable): CancelableTask? = callHandler().schedule(delay, action)

    @JvmStatic
    fun schedule(delay: Int, action: () -> Unit): CancelableTask? = schedule(delay, Runnable(action))

    /** Runs the action on the main thread, inline when already there. */
    @JvmStatic
    fun submit(action: Runnable) {
        callHandler().schedule(0, action)
    }

    /** Queues the action at the front of the main thread's queue. */
    @JvmStatic
    fun dispatch(action: Runnable) {
        callHandler().postAtFrontOfQueue(action)
    }

    /** Runs the action in the background. */
    @JvmStatic
    fun execute(action: Runnable) {
        executor.execute(action)
    }
}
