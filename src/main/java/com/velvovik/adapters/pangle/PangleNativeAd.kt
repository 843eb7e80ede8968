package com.velvovik.adapters.pangle

import android.view.View
import com.velvovik.mediation.BannerUnit

/**
 * Pangle native ad unit: [nativeAd] is the loaded PAGNativeAd and [adView] the view built for it.
 */
class PangleNativeAd(unitId: String) : BannerUnit(unitId) {
    @JvmField
    var nativeAd: Any? = null

    @JvmField
    var adView: View? = null

    /**
     * Returns null until adView is set, whatever nativeAd holds.
     */
    override fun getView(): View? = adView
}
