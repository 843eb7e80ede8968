/*
 * Loads one bidding native ad from the mbridge SDK and exposes its view as a banner.
 * onRequestMainThread builds an MBBidNativeHandler for a single ad with video support and loads it
 * with the bid token stored on mbIds. onAdLoaded records the creative id and schedules
 * MintegralDispatchTask branch 0, which wraps the first campaign in MintegralNativeContent, moves
 * the handler into it and sets impression and nativeKit. disposeAd releases that content and
 * clears both fields.
 */
package com.velvovik.adapters.mintegral

import android.view.View

import com.velvovik.mediation.BannerUnit
import com.velvovik.sdk.base.DelayedExecutor
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.NativeListener
import com.mbridge.msdk.out.OnMBMediaViewListener

import utils.CasUtils

class MintegralNativeAd(
    mbIds: MBridgeIds
) : BannerUnit(
    mbIds.unitId
), NativeListener.NativeAdListener, OnMBMediaViewListener {

    /**
     * Held only between bidLoad and the dispatch task, which moves it into MintegralNativeContent
     * and nulls this field.
     */
    var nativeHandler: MBBidNativeHandler? = null
    var nativeKit: MintegralNativeContent? = null
    var impression: View? = null

    val mbIds: MBridgeIds = mbIds

    init {
        setWaitForPayments(true)
    }

    override fun getView(): View? {
        // Null until dispatch task branch 0 creates a view, and again after disposeAd.
        return impression
    }

    override fun onRequestMainThread() {
        val params = MBBidNativeHandler.getNativeProperties(mbIds.placementId, mbIds.unitId)
        params["videoSupport"] = true
        params["ad_num"] = 1
        val handler = MBBidNativeHandler(params, context.applicationContext)
        handler.setAdListener(this)
        handler.bidLoad(mbIds.bidToken)
        nativeHandler = handler
    }

    override fun onAdLoaded(list: List<Campaign>?, p1: Int) {
        // A null or empty campaign list is reported as load failure 3, so the dispatch task never
        // sees an empty list.
        if (list.isNullOrEmpty()) {
            onAdFailedToLoad(3)
            return
        }

        // Read before the scheduled task clears nativeHandler.
        setCreativeIdentifier(nativeHandler?.creativeIdWithUnitId)
        val task = MintegralDispatchTask(0, list, this)
        DelayedExecutor.schedule(10, task)
    }

    override fun onAdLoadError(s: String?) {
        // parseError returns a pair: the second element is used as the message and the first as
        // the numeric code.
        val error = CasUtils.parseError(s)
        onAdFailedToLoad(error.second as String, (error.first as Number).toInt())
    }

    override fun onAdFramesLoaded(list: List<Frame>?) {}

    override fun onEnterFullscreen() {}
    override fun onExitFullscreen() {}
    override fun onStartRedirection(campaign: Campaign?, s: String?) {}
    override fun onFinishRedirection(campaign: Campaign?, s: String?) {}
    override fun onRedirectionFailed(campaign: Campaign?, s: String?) {}
    override fun onVideoAdClicked(campaign: Campaign?) {}
    override fun onVideoStart() {}

    /**
     * The old content is destroyed only when it is a MintegralNativeContent.
     */
    override fun onDestroyMainThread(oldNative: Any) {
        super.onDestroyMainThread(oldNative)
        (oldNative as? MintegralNativeContent)?.destroy()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(nativeKit)
        // Both fields are cleared after the content is passed on, so getView returns null from
        // then on.
        nativeKit = null
        impression = null
    }
}
