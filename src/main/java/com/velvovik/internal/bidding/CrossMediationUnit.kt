package com.velvovik.internal.bidding

import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BiddingUnit

/**
 * A network whose ads come through another mediation, named by [mediation] in its settings. It
 * only claims the network for bidding and never bids itself.
 */
internal class CrossMediationUnit(
    flag: Int,
    info: MediationInfo,
    private val mediation: String
) : BiddingUnit(info.identifier(), flag, info) {

    /**
     * The registered network name that matches [mediation] in any case.
     */
    val mediationNetwork: String =
        CasServices.networkRegistry.adapters.keys.firstOrNull { it.equals(mediation, true) } ?: mediation

    fun mediationName(): String = mediation

    /**
     * Always throws: if this unit wins, completeWith marks it failed and the owner processes the
     * other results.
     */
    override fun createFormat(): AdUnit {
        throw UnsupportedOperationException("Cross mediation unit has no own ads")
    }

    override fun requestBid(request: BidRequest) {}

    override fun handleNotice(notice: BidNotice) {
        // Finished at once; a win thus goes straight on to completeWith.
        notice.finish()
    }
}
