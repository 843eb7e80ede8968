/*
 * Runs mbridge SDK header bidding for one mediation unit. requestBid builds a BidManager from
 * mbIds, the optional banner size and the request floor, and registers this object as its
 * listener. Bid results arrive in onSuccessed or onFailed and are posted to DelayedExecutor inside
 * g_2 together with this unit. handleNotice then reports a win or loss back through the stored
 * bidResponse; noticePending allows at most one win notice per requestBid call. createFormat picks
 * the ad object that matches the unit's format.
 */
package com.velvovik.adapters.mintegral

import android.content.Context

import com.applovin.impl.sdk.network.g_2
import com.velvovik.internal.bidding.BidRequest
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BidNotice
import com.velvovik.mediation.bidding.BiddingUnit
import com.velvovik.sdk.base.DelayedExecutor
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams
import com.mbridge.msdk.mbbid.out.BidListennning
import com.mbridge.msdk.mbbid.out.BidLossCode
import com.mbridge.msdk.mbbid.out.BidManager
import com.mbridge.msdk.mbbid.out.BidResponsed
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBridgeIds

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class MintegralBidding(
    priority: Int,
    info: MediationInfo,
    val mbIds: MBridgeIds,
    val bannerSize: BannerSize?
) : BiddingUnit(mbIds.unitId, priority, info), BidListennning {

    /**
     * Kept from the last bid request so that handleNotice can pass a context to the win and loss
     * notices later.
     */
    var appContext: Context? = null
    var bidResponse: BidResponsed? = null
    var noticePending = false
    /**
     * Cached only while a bid response is also held, and resetBid clears that response.
     */
    override fun isAdCached(): Boolean = super.isAdCached() && bidResponse != null

    override fun createFormat(): AdUnit {
        val ids = mbIds
        return when (format) {
            1, 9 -> {
                // For format 1 a banner size selects a banner ad; without one (as for format 9, the
                // banner's second unit) a native ad is used.
                if (bannerSize != null) MintegralBannerAd(ids, bannerSize)
                else MintegralNativeAd(ids)
            }
            2 -> MintegralFullscreenAd(ids, 0)
            4 -> MintegralFullscreenAd(ids, 1)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun requestBid(request: BidRequest) {
        val ids = mbIds
        // Clears any token from an earlier bid, since MintegralNativeAd.onRequestMainThread loads
        // with mbIds.bidToken.
        ids.setBidToken("")
        noticePending = true
        appContext = request.context.applicationContext
        // Locale.ENGLISH keeps '.' as the decimal separator on every device. A floor of 1.2345
        // becomes "1.23" and 2.0 becomes "2"; a floor of zero or below sends a null price.
        val price = if (request.floor > 0.0) {
            DecimalFormat(
                "#.##",
                DecimalFormatSymbols.getInstance(Locale.ENGLISH)
            ).format(request.floor)
        } else null
        // With a banner size, the request carries its width and height; otherwise the plain
        // placement/unit constructor is used.
        val manager = bannerSize?.let {
            BidManager(
                BannerBidRequestParams(
                    ids.placementId,
                    ids.unitId,
                    price,
                    it.width,
                    it.height
                )
            )
        } ?: BidManager(ids.placementId, ids.unitId, price)
        manager.setBidListener(this)
        manager.bid()
    }

    override fun onSuccessed(responsed: BidResponsed?) {
        // Passes a possibly null response along with a message; onFailed below passes null and the
        // SDK's message instead.
        DelayedExecutor.post(g_2(this, responsed, "Loaded empty bid", 3))
    }

    override fun onFailed(s: String?) {
        DelayedExecutor.post(g_2(this, null, s, 3))
    }

    @Throws(JSONException::class)
    override fun handleNotice(notice: BidNotice) {
        // Status 0 sends the win notice only if one is still pending for this request. Later
        // status-0 notices only finish.
        if (notice.status == 0) {
            if (noticePending) {
                noticePending = false
                bidResponse?.sendWinNotice(appContext) ?: JSONObject().put(
                    "error",
                    "Bid is null"
                )
            } else {
                JSONObject().put("warning", "Notice already send")
            }
            notice.finish()
            return
        }

        // Every other status sends a loss notice, but only for a bid this unit had won: status 2
        // reports a timeout and any other status reports a lower price. The ad is then disposed.
        if (isBiddingWinned) {
            noticePending = false
            val lossCode = if (notice.status == 2)
                BidLossCode.bidTimeOut()
            else
                BidLossCode.bidPriceNotHighest()
            bidResponse?.sendLossNotice(appContext, lossCode)
            disposeAd()
        }
        // finish() is reached on both paths, so every notice is completed.
        notice.finish()
    }

    override fun resetBid() {
        super.resetBid()
        // Dropping the response makes isAdCached false until a new bid succeeds.
        bidResponse = null
    }
}
