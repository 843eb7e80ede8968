package com.velvovik.internal.bidding

import ads.AdType
import com.velvovik.internal.impl.TimeoutJob
import com.velvovik.internal.mediation.MediationRequestManager
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationUnit
import com.velvovik.mediation.UnitManager
import com.velvovik.mediation.bidding.BiddingUnit

/**
 * Holds the bidding units of one request manager, runs their bid requests and loads the ad of the
 * winning bid.
 */
internal class BiddingManager(
    val adType: AdType,
    val units: Array<BiddingUnit>,
    val owner: MediationRequestManager
) : UnitManager {
    var request: BiddingRequest? = null

    /**
     * Active while the winning bid's ad loads.
     */
    var job = TimeoutJob()

    val name: String
        get() = adType.name + " Bidding"

    /**
     * Loads the ad of the winning [bid]; once it is loaded the owner tells its listeners.
     */
    fun completeWith(bid: BiddingUnit) {
        var ad = bid.ad
        // The winner's ad is already loaded, so it is reported at once and no new format is made.
        if (ad != null && ad.isAdCached()) {
            owner.scheduleLoadedCallback()
            return
        }
        try {
            ad = bid.createFormat()
        } catch (e: Throwable) {
            bid.statusCode = MediationUnit.STATUS_FAILED
            bid.error = e.toString()
            bid.resetBid()
            owner.processResponses()
            return
        }
        ad.networkInfo = bid.networkInfo
        ad.cpm = bid.cpm
        ad.priceAccuracy = 0
        ad.adType = adType
        // Events of the ad come back here and are matched to their bid by it.ad === unit.
        ad.manager = this
        bid.ad = ad
        // A new job for each ad: a timed-out job clears its target after its failure is handled.
        job = TimeoutJob()
        job.start(ad)
    }

    override fun onUnitLoaded(unit: MediationUnit) {
        // A BiddingUnit event is a bid answer counted by the request; any other unit must be the
        // ad of one of the bids.
        if (unit is BiddingUnit) {
            request?.onAnswer()
        } else if (units.any { it.ad === unit }) {
            job.cancel()
            owner.scheduleLoadedCallback()
        }
    }

    override fun onUnitFailed(unit: MediationUnit) {
        if (unit is BiddingUnit) {
            request?.onAnswer()
            return
        }
        val bid = units.firstOrNull { it.ad === unit } ?: return
        job.cancel()
        bid.ad = null
        bid.resetBid()
        // Set after resetBid, so these are the values processResponses sees.
        bid.statusCode = unit.statusCode
        bid.error = unit.error
        owner.processResponses()
    }

    override fun removeAgent(unit: MediationUnit) {
        // Every bid holding the unit is reset, not only the first.
        for (bid in units) {
            if (bid.ad === unit) {
                bid.ad = null
                bid.resetBid()
            }
        }
    }
}
