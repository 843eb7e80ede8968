package com.velvovik.internal.bidding

import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BiddingUnit

/**
 * The auction result sent to the bidding units: reason 0 is a win for [unit], any other reason a
 * loss to the [price] of [network].
 */
internal class AuctionNotice(
    val manager: BiddingManager,
    val unit: BiddingUnit?,
    reason: Int,
    val price: Double,
    val network: String
) : BidNotice(reason) {

    fun sendWin(winner: BiddingUnit) {
        // Set before handleNotice, so the flag holds even if handling throws.
        winner.isBiddingWinned = true
        try {
            winner.handleNotice(this)
        } catch (e: Throwable) {
            // A throwing winner still gets the win finished here, so completeWith runs when unit
            // is set.
            finish()
        }
    }

    fun sendLoss(units: Array<BiddingUnit>) {
        for (bid in units) {
            // Only bids with a cached ad hear of the loss. Each gets its own notice with itself as
            // unit; one that throws is reset.
            if (!bid.isAdCached()) continue
            try {
                bid.handleNotice(AuctionNotice(manager, bid, status, price, network))
            } catch (e: Throwable) {
                bid.resetBid()
            }
        }
    }

    override fun finish() {
        // Only the win goes on: the winner's ad is loaded.
        if (status == 0 && unit != null) {
            manager.completeWith(unit)
        }
    }
}
