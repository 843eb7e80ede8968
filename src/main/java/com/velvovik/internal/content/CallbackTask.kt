package com.velvovik.internal.content

import ads.AdDetails
import android.util.Log
import callbacks.ActionCallback
import com.velvovik.sdk.base.DelayedExecutor

internal class CallbackTask(private val owner: ActionCallback?) : Runnable {

    private var callbackCode = -1
    private var callbackArg: Any = Unit

    /**
     * Stores the event and submits this task for execution.
     *
     * @param code - an id of callback code to invoke.
     * @param arg - an argument associated with the code.
     */
    operator fun set(code: Int, arg: Any) {
        callbackCode = code
        callbackArg = arg
        // With no owner the event is stored but never run. Each call resubmits this task, so
        // reusing one instance for two events may lose the first.
        if (owner != null) DelayedExecutor.submit(this)
    }

    override fun run() {
        owner?.let { dispatch(it, callbackCode, callbackArg) }
    }

    companion object {

        // Invoke callback
        fun dispatch(owner: ActionCallback, code: Int, arg: Any) {
            try {
                when (code) {
                    // Completed, then closed
                    1 -> owner.onComplete()
                    2 -> owner.onClosed()
                    // Failed to show, the argument is the message
                    3 -> owner.onShowFailed(arg as String)
                    // Code 4 sends both a failure (3) and a close (2) with the same argument, in
                    // that order.
                    4 -> {
                        dispatch(owner, 3, arg)
                        dispatch(owner, 2, arg)
                    }
                    // Shown, the argument is the ad details
                    5 -> owner.onShown(arg as AdDetails)
                    // Impression counted, the argument is the ad details
                    6 -> owner.onImpression(arg as AdDetails)
                    // Code 7 sends an impression (5) and then 6.
                    7 -> {
                        dispatch(owner, 5, arg)
                        dispatch(owner, 6, arg)
                    }
                }
            } catch (e: Throwable) {
                Log.e("CAS.AI", "Callback: $code: " + e::class.java.name, e)
            }
        }

    }
}
