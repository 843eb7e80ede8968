package com.velvovik.adapters.vungle

import android.view.View
import com.velvovik.mediation.BannerUnit
import com.vungle.ads.NativeAd

/**
 * Vungle native ad unit: [v] is the loaded NativeAd, [u] the view built for it and [w] the
 * content that built it.
 */
class b(unitId: String) : BannerUnit(unitId) {
    @JvmField
    var v: NativeAd? = null

    @JvmField
    var u: View? = null

    @JvmField
    var w: c? = null

    override fun getView(): View? = u
}
