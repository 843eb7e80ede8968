package com.velvovik.adapters.pangle

import ads.ui.AdSize
import android.view.View
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.velvovik.adapters.nativeTextView

/**
 * A loaded Pangle native ad of the unit [unit], and the view built for it.
 */
class PangleNativeContent(val nativeAd: PAGNativeAd, val unit: PangleNativeAd) {
    var view: View? = null

    /** Builds the ad's view at [size] and reports the ad loaded. */
    fun createView(ad: PangleNativeAd, size: AdSize): View? {
        val data = nativeAd.nativeAdData
        val layout = nativeTextView(ad.context, data.title, data.description, size)
        view = layout
        // Reported after the view is kept in view; this does not set adView on the unit, so
        // getView still returns adView.
        ad.onAdLoaded()
        return layout
    }
}
