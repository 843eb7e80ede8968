/*
 * Loads a Mintegral bid interstitial (kind 0) or rewarded video (any other kind) through the
 * matching handler, and forwards that handler's callbacks to the AdUnit. Only one of the two
 * handlers is created per unit, so isAdCached and showAd act on whichever exists. Both
 * resource-load and video-load success report onAdLoaded, and both click callbacks report
 * onAdClicked.
 */
package com.velvovik.adapters.mintegral

import android.app.Activity
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import com.velvovik.mediation.AdUnit

/**
 * Full-screen ad unit: [kind] 0 is an interstitial, 1 a rewarded video.
 */
class MintegralFullscreenAd(
    val mbIds: MBridgeIds,
    val kind: Int
) : AdUnit(mbIds.unitId), NewInterstitialListener, RewardVideoListener {

    var interstitialHandler: MBBidNewInterstitialHandler? = null
    var rewardedHandler: MBBidRewardVideoHandler? = null

    override fun onRequestMainThread() {
        // Any kind other than 0 takes the rewarded path; kind 2, for example, also loads a
        // rewarded video.
        if (kind == 0) {
            val handler = MBBidNewInterstitialHandler(context, mbIds.placementId, mbIds.unitId)
            handler.setInterstitialVideoListener(this)
            interstitialHandler = handler
            handler.loadFromBid(mbIds.bidToken)
        } else {
            val handler = MBBidRewardVideoHandler(context, mbIds.placementId, mbIds.unitId)
            handler.setRewardVideoListener(this)
            rewardedHandler = handler
            handler.loadFromBid(mbIds.bidToken)
        }
    }

    /**
     * True only when the base check holds and the existing handler reports its bid ready; before
     * any request, with no handler, it is false.
     */
    override fun isAdCached(): Boolean =
        super.isAdCached() && (interstitialHandler?.isBidReady() ?: rewardedHandler?.isBidReady() ?: false)

    override fun showAd(activity: Activity) {
        // Before a request neither handler exists and nothing is shown; the activity argument is
        // not used.
        interstitialHandler?.showFromBid() ?: rewardedHandler?.showFromBid()
    }

    override fun onResourceLoadSuccess(ids: MBridgeIds?) {
        onAdLoaded()
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds?) {
        onAdLoaded()
    }

    override fun onResourceLoadFail(ids: MBridgeIds?, message: String?) {
        onAdFailedToLoad(message, 3)
    }

    override fun onVideoLoadFail(ids: MBridgeIds?, message: String?) {
        onAdFailedToLoad(message, 3)
    }

    override fun onAdShow(ids: MBridgeIds?) {
        onAdShown()
    }

    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
        onAdClosed()
    }

    override fun onShowFail(ids: MBridgeIds?, message: String?) {
        // The SDK's message, which may be null, becomes the exception's message.
        onAdFailedToShow(Exception(message))
    }

    override fun onAdClicked(ids: MBridgeIds?) {
        onAdClicked()
    }

    override fun onVideoAdClicked(ids: MBridgeIds?) {
        onAdClicked()
    }

    override fun disposeAd() {
        super.disposeAd()
        // With both handlers cleared, isAdCached is false and showAd does nothing until the next
        // request.
        interstitialHandler = null
        rewardedHandler = null
    }
}
