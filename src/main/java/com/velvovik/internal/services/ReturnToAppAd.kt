package com.velvovik.internal.services

import ads.AdCallback
import ads.AdDetails
import callbacks.ActionCallback
import com.velvovik.internal.impl.ManagedInstance
import common.WeakHolder
import java.lang.ref.WeakReference

/**
 * The interstitial shown when the user returns to the app; holds its manager weakly.
 */
internal class ReturnToAppAd(manager: ManagedInstance, val callback: AdCallback?) {
    /**
     * Held weakly so this object, kept in CasServices, does not keep its manager alive.
     */
    val holder = WeakHolder(WeakReference(manager), 1)

    @JvmField
    var skipNext = false

    /** A resume before this time (ms) is too soon after the user left, so no ad is shown. */
    @JvmField
    var returnNotBefore = 0L

    /** Hands the shown interstitial's events on to [callback]. */
    val listener = object : ActionCallback() {
        // Events are forwarded only when a callback was given; otherwise they are dropped.
        override fun onShown(ad: AdDetails) {
            callback?.onShown(ad)
        }

        override fun onClosed() {
            callback?.onClosed()
        }
    }
}
