package com.velvovik.adapters.vungle

import android.view.View
import com.velvovik.mediation.BannerUnit
import com.vungle.ads.NativeAd

/**
 * Vungle native ad unit: [nativeAd] is the loaded NativeAd, [adView] the view built for it and
 * [content] the content that built it.
 */
class VungleNativeAd(unitId: String) : BannerUnit(unitId) {
    @JvmField
    var nativeAd: NativeAd? = null

    @JvmField
    var adView: View? = null

    @JvmField
    var content: VungleNativeContent? = null

    /**
     * Returns null until adView is set; createView of the content keeps its view only on the
     * content.
     */
    override fun getView(): View? = adView
}
