package com.velvovik.mediation.bidding

import com.velvovik.internal.bidding.BidRequest
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationUnit
import com.velvovik.sdk.base.CancelableTask

/**
 * A network entry that bids for the impression. The winner creates its ad with [createFormat].
 */
abstract class BiddingUnit(val unitId: String, val format: Int, info: MediationInfo) : MediationUnit() {
    var expireTask: CancelableTask? = null
    var expiresAt = 0L
    var isBiddingWinned = false
    var ad: AdUnit? = null

    init {
        networkInfo = info
    }

    /**
     * A cached bid counts only while loaded and unexpired; expiresAt 0 means it never expires.
     */
    open fun isAdCached(): Boolean =
        statusCode == STATUS_LOADED && (expiresAt == 0L || System.currentTimeMillis() < expiresAt)

    abstract fun createFormat(): AdUnit

    abstract fun requestBid(request: BidRequest)

    abstract fun handleNotice(notice: BidNotice)

    /**
     * Starts a bid request; the network answers through [onBidResponse] or [onBidFailed].
     */
    fun beginBid(request: BidRequest) {
        statusCode = STATUS_LOADING
        error = null
        try {
            requestBid(request)
        } catch (e: Throwable) {
            // A throw from the network counts as a failure with code 0, so the status becomes 30
            // and the manager is told.
            onBidFailed(e.toString(), 0)
        }
    }

    fun onBidResponse(price: Double) {
        // Only a unit still loading takes a result; late or repeated answers are dropped.
        if (statusCode != STATUS_LOADING) return
        cpm = price
        statusCode = STATUS_LOADED
        manager?.onUnitLoaded(this)
    }

    fun onBidFailed(message: String?, code: Int) {
        if (statusCode != STATUS_LOADING) return
        statusCode = failedStatus(code)
        error = message
        manager?.onUnitFailed(this)
    }

    /**
     * Forgets the bid, so the unit bids again on the next request.
     */
    open fun resetBid() {
        expireTask?.cancel()
        expireTask = null
        expiresAt = 0L
        isBiddingWinned = false
        cpm = 0.0
        // A failed status and its error are kept; only a loaded bid goes back to idle.
        if (statusCode == STATUS_LOADED) statusCode = 0
    }

    open fun disposeAd() {
        ad?.disposeAd()
        ad = null
        // Reset after disposing, so the unit no longer reports a cached ad.
        resetBid()
    }
}
