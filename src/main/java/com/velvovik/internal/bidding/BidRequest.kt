package com.velvovik.internal.bidding

import android.content.Context

/**
 * One bid request to a network: the context to request with and the lowest price worth
 * answering.
 */
class BidRequest(val context: Context, val floor: Double)
