package com.velvovik.adapters.bigo

import android.view.View
import com.velvovik.mediation.BannerUnit

/**
 * Bigo native ad unit: [nativeAd] is the loaded Bigo NativeAd, [adView] the view built for it
 * and [content] the content that built it.
 */
class BigoNativeAd(unitId: String) : BannerUnit(unitId) {
    @JvmField
    var nativeAd: Any? = null

    @JvmField
    var adView: View? = null

    @JvmField
    var content: BigoNativeContent? = null

    /**
     * Null until an ad view is assigned, so callers must handle no view.
     */
    override fun getView(): View? = adView
}
