package com.velvovik.internal.consent

import ads.ui.AdManager
import android.app.Activity
import callbacks.ActionCallback
import com.velvovik.internal.impl.InvalidNetworkAdapter
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.MediationAdapter
import common.WeakHolder

/**
 * An inert manager for a cas id: used in a second process or for an invalid id; it shows nothing.
 */
class InertAdManager(private val id: String) : AdManager {
    private val events = WeakHolder(2, 0)

    override fun getPlacementId() = id

    override fun getFlowHolder() = events

    /**
     * Shows nothing, and callback is never called.
     */
    override fun showAd(activity: Activity, callback: ActionCallback?) {}

    companion object {
        /** The adapter of the network, or an invalid one when none is registered. */
        @JvmStatic
        fun findAdapter(net: String): MediationAdapter =
            CasServices.networkRegistry.findAdapter(net) ?: InvalidNetworkAdapter(net, "Not registered")
    }
}
