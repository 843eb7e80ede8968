package com.velvovik.internal.services

import ads.AdCallback
import com.velvovik.internal.impl.ManagedInstance
import common.WeakHolder
import java.lang.ref.WeakReference

/**
 * The interstitial shown when the user returns to the app; holds its manager weakly.
 */
internal class ReturnToAppAd(manager: ManagedInstance, val callback: AdCallback?) {
    val holder = WeakHolder(WeakReference(manager), 1)

    @JvmField
    var skipNext = false
}
