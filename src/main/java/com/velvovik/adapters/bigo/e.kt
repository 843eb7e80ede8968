package com.velvovik.adapters.bigo

import android.view.View
import com.velvovik.mediation.BannerUnit

/**
 * Bigo native ad unit: [t] is the loaded Bigo NativeAd, [u] the view built for it and [v] the
 * content that built it.
 */
class e(unitId: String) : BannerUnit(unitId) {
    @JvmField
    var t: Any? = null

    @JvmField
    var u: View? = null

    @JvmField
    var v: f? = null

    override fun getView(): View? = u
}
