package com.velvovik.internal.mediation

import com.velvovik.mediation.bidding.BiddingUnit
import java.lang.ref.WeakReference

/**
 * A scheduled task that holds its target weakly: kind 0 repeats a request, 1 tells the listeners
 * that an ad is loaded, 2 lets a won bid expire.
 */
internal class WeakRefTask(val kind: Int, val ref: WeakReference<*>) : Runnable {
    /**
     * A collected target makes the task do nothing; the weak hold keeps a pending task from
     * keeping it alive.
     */
    override fun run() {
        when (kind) {
            0 -> (ref.get() as MediationRequestManager?)?.performAutoRequest()
            1 -> (ref.get() as MediationRequestManager?)?.notifyReady()
            else -> (ref.get() as BiddingUnit?)?.disposeAd()
        }
    }
}
