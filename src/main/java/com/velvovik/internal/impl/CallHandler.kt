/*
 * Runs runnables on a handler tied to the constructing thread's looper, and outside test mode it
 * logs and swallows their exceptions. `schedule` sends delays of 50 or more as a message whose
 * arg1 holds the delay. `dispatchMessage` passes arg1 back to `runSafely`, which reschedules a
 * `CancelableTask` that is still active after running, so the task repeats at that interval until
 * it reports inactive.
 */
package com.velvovik.internal.impl

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import com.velvovik.internal.services.CasServices
import com.velvovik.sdk.base.CancelableTask

internal class CallHandler : Handler() {

    /**
     * This replaces the default dispatch, so `handleMessage` is never reached and messages without
     * a callback are dropped.
     */
    override fun dispatchMessage(msg: Message) {
        msg.callback?.let {
            runSafely(msg.arg1, it)
        }
    }

    fun runSafely(interval: Int, action: Runnable) {
        try {
            action.run()

            // Anything sent through `post` carries arg1 0, so only jobs sent by the delayed path
            // of `schedule` can repeat.
            if (interval > 40 && action is CancelableTask) {
                if (action.isActive())
                    schedule(interval, action)
            }
        } catch (error: Throwable) {
            if (CasServices.isTestMode())
                throw error else try {
                Log.e("CAS.AI", "CallHandler: " + error.javaClass.name, error)
            } catch (ignored: Throwable) {
            }
        }
    }

    fun schedule(delay: Int, action: Runnable): CancelableTask? {
        if (delay < 50) {
            // Runs inline only on this handler's own thread; a zero delay from any other thread
            // still goes through `post`.
            if (delay < 1 && looper == Looper.myLooper())
                runSafely(0, action)
            else
                post(action)
        } else {
            val message = Message.obtain(this, action)
            val task: CancelableTask = if (action is CancelableTask) {
                action.apply {
                    setHandler(this@CallHandler)
                }
            } else {
                TimeoutJob(this, action)
            }
            message.arg1 = delay
            try {
                if (sendMessageAtTime(message, SystemClock.uptimeMillis() + delay)) {
                    return task
                } else {
                    Log.e("CAS.AI", "CallHandler send job failed. See warnings for information")
                }
            } catch (e: IllegalStateException) {
                Log.e("CAS.AI", "CallHandler send job failed: " + e.javaClass.name, e)
            }
        }
        return null
    }
}
