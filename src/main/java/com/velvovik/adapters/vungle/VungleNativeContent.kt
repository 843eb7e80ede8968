package com.velvovik.adapters.vungle

import ads.ui.AdSize
import android.view.View
import com.velvovik.adapters.nativeTextView
import com.vungle.ads.NativeAd

/**
 * A loaded Vungle native ad and the view built for it.
 */
class VungleNativeContent(val nativeAd: NativeAd) {
    var view: View? = null

    /** Builds the ad's view at [size] and reports the ad loaded. */
    fun createView(ad: VungleNativeAd, size: AdSize): View? {
        val layout = nativeTextView(ad.context, nativeAd.adTitle, nativeAd.adBodyText, size)
        view = layout
        // Reported after view is kept; calling createView again builds a new view, replaces it and
        // reports loaded again.
        ad.onAdLoaded()
        return layout
    }
}
