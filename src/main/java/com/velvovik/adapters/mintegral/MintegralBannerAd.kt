/*
 * Loads a Mintegral bid banner on the main thread into a new MBBannerView and relays its load,
 * impression and click callbacks to the BannerUnit. Disposing passes the view to
 * destroyMainThread, whose main-thread hook releases it.
 */
package com.velvovik.adapters.mintegral

import android.view.View
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import com.velvovik.mediation.BannerUnit

/**
 * Banner ad unit of the won bid's size.
 */
class MintegralBannerAd(
    val mbIds: MBridgeIds,
    val bannerSize: BannerSize
) : BannerUnit(mbIds.unitId), BannerAdListener {

    var bannerView: MBBannerView? = null

    override fun getView(): View? = bannerView

    override fun onRequestMainThread() {
        val view = MBBannerView(context)
        view.init(bannerSize, mbIds.placementId, mbIds.unitId)
        view.setBannerAdListener(this)
        bannerView = view
        // The listener is set and the view stored before loading starts, so early callbacks and
        // getView already see this view.
        view.loadFromBid(mbIds.bidToken)
    }

    override fun onLoadSuccessed(ids: MBridgeIds?) {
        onAdLoaded()
    }

    override fun onLoadFailed(ids: MBridgeIds?, message: String?) {
        // Every load failure is reported with code 3, whatever message the SDK gives.
        onAdFailedToLoad(message, 3)
    }

    override fun onLogImpression(ids: MBridgeIds?) {
        onAdShown()
    }

    override fun onClick(ids: MBridgeIds?) {
        onAdClicked()
    }

    override fun onDestroyMainThread(oldNative: Any) {
        super.onDestroyMainThread(oldNative)
        (oldNative as? MBBannerView)?.release()
    }

    override fun disposeAd() {
        super.disposeAd()
        destroyMainThread(bannerView)
        bannerView = null
    }
}
