package com.velvovik.adapters.pangle

import android.view.View
import com.velvovik.mediation.BannerUnit

/**
 * Pangle native ad unit: [t] is the loaded PAGNativeAd and [u] the view built for it.
 */
class d(unitId: String) : BannerUnit(unitId) {
    @JvmField
    var t: Any? = null

    @JvmField
    var u: View? = null

    override fun getView(): View? = u
}
