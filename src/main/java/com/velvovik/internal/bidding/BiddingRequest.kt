package com.velvovik.internal.bidding

import android.content.Context
import com.velvovik.internal.mediation.MediationRequestManager
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.InitListener
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationUnit
import common.WeakHolder
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends a bid request to every unit of [manager] and, once all have answered, lets the request
 * manager in [owner] pick the results.
 */
internal class BiddingRequest(
    val manager: BiddingManager,
    val context: Context
) : Runnable {
    val owner = WeakHolder()
    private val pending = AtomicInteger(0)

    init {
        owner.value = manager.owner
    }

    override fun run() {
        // With the owner gone, nothing is requested and finish never runs.
        val requestManager = owner.value as MediationRequestManager? ?: return
        // A bid that already won and has not expired is kept; every other unit bids again.
        val units = manager.units.filter { !(it.expireTask != null && it.isAdCached()) }
        // Every bid is kept, so the results go straight to processResponses.
        if (units.isEmpty()) {
            finish()
            return
        }
        // Set to the full count before any bid starts, so an answer during the loop cannot bring
        // it to 0 early.
        pending.set(units.size)
        for (unit in units) {
            unit.manager = manager
            val request = BidRequest(context, requestManager.requestFloor)
            // The unit's network adapter is started first, as the waterfall does; a network that
            // fails to start fails the bid.
            val adapter = CasServices.networkRegistry.findAdapter(unit.network)
            // A network with no registered adapter still bids.
            if (adapter == null || adapter.isInitialized) {
                unit.beginBid(request)
                continue
            }
            // Shown as loading while its adapter starts; the bid begins only from the listener.
            unit.statusCode = MediationUnit.STATUS_LOADING
            adapter.initialize(object : InitListener {
                override fun onMediationInitialized(adapter: MediationAdapter) {
                    // A failed start fails the bid with the adapter's message.
                    if (adapter.isInitialized) unit.beginBid(request) else unit.onBidFailed(adapter.errorMessage, 0)
                }
            })
        }
    }

    fun onAnswer() {
        // finish runs when the count reaches 0; later answers take it below 0 and never finish
        // again.
        if (pending.decrementAndGet() == 0) finish()
    }

    private fun finish() {
        val requestManager = owner.value as MediationRequestManager? ?: return
        // Cleared only if it is still this request, so a newer request stays set.
        if (manager.request === this) manager.request = null
        requestManager.processResponses()
    }
}
