package com.velvovik.mediation.bidding

/**
 * The auction result told to a bidding unit: [status] 0 is a win, 2 a timeout, anything else a
 * loss. The unit calls [finish] once it has sent its notice.
 */
abstract class BidNotice(val status: Int) {
    /**
     * Called for every status, a win, a loss or a timeout alike.
     */
    abstract fun finish()
}
