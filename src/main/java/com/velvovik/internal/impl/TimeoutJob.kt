/*
 * A cancelable job whose target is held only weakly, so a collected target makes it inactive and
 * `run` a no-op. Mode 0 gets its handler and runnable from the constructor. Mode 1 is armed by
 * `start` and gets its handler through `setHandler` from the scheduler. Running or cancelling
 * clears the handler and releases the target.
 */
package com.velvovik.internal.impl

import android.os.Handler
import com.velvovik.mediation.MediationUnit
import com.velvovik.sdk.base.CancelableTask
import com.velvovik.sdk.base.DelayedExecutor
import common.WeakHolder
import core.CasCore
import utils.CasUtils
import java.lang.ref.WeakReference

/**
 * Mode 0 wraps a scheduled runnable, mode 1 tracks the request timeout of a mediation unit.
 */
internal open class TimeoutJob private constructor(val mode: Int) : CancelableTask {

    @JvmField
    var handler: Handler? = null
    var target: Any?

    constructor() : this(1)

    constructor(handler: Handler?, work: Runnable) : this(0) {
        this.handler = handler
        val runable = WeakReference(work)
        target = WeakHolder(runable, 1)
    }

    /**
     * Runs before the secondary constructor bodies, so the holder set by the runnable constructor
     * is kept.
     */
    init {
        target = null
    }

    /**
     * Cancels any earlier arming first. If `target` is cleared during `beginRequest`, nothing is
     * scheduled. The delay is a fifth of the loading timeout, e.g. 10000 gives 2000.
     */
    fun start(unit: MediationUnit) {
        cancel()
        target = WeakReference(unit)
        unit.beginRequest()
        if (target != null)
            DelayedExecutor.schedule(
                CasUtils.getLoadingTimeout(CasCore.settings) / 5, this
            )
    }

    /**
     * Mode 1 only: in mode 0 `target` is a `WeakHolder` and the cast fails. Also true when no unit
     * is held.
     */
    fun isTargetOf(unit: MediationUnit) =
        ((target as WeakReference<*>?)?.get() as MediationUnit?)
            .let { it == null || it == unit }

    /**
     * Mode 0 removes the wrapped runnable, since `CallHandler.schedule` sends that runnable as the
     * message callback; mode 1 removes this job itself.
     */
    final override fun cancel() {
        if (mode == 0) {
            val holder = target as WeakHolder
            ((holder.value as WeakReference<*>?)?.get() as Runnable?)?.let {
                handler?.removeCallbacks(it)
                holder.value = null
            }
            handler = null
        } else {
            target = null
            handler?.removeCallbacks(this)
            handler = null
        }
    }

    final override fun isActive() = if (mode == 0) {
        (((target as WeakHolder).value as WeakReference<*>?)?.get() as Runnable?) != null && handler != null
    } else {
        ((target as WeakReference<*>?)?.get() as MediationUnit?) != null
    }

    final override fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    /**
     * Fires once: clearing the target makes `isActive` false, so `CallHandler.runSafely` does not
     * reschedule it.
     */
    final override fun run() {
        if (mode == 0) {
            val holder = target as WeakHolder
            ((holder.value as WeakReference<*>?)?.get() as Runnable?)?.run()
            holder.value = null
            handler = null
        } else {
            handler = null
            ((target as WeakReference<*>?)?.get() as MediationUnit?)
                ?.onRequestTimeout()
            target = null
        }
    }
}
