package com.velvovik.adapters.bigo

import ads.ui.AdSize
import android.view.View
import com.velvovik.adapters.nativeTextView
import sg.bigo.ads.api.NativeAd

/**
 * A loaded Bigo native ad and the view built for it.
 */
class BigoNativeContent(val nativeAd: NativeAd) {
    var view: View? = null

    /** Builds the ad's view at [size] and reports the ad loaded. */
    fun createView(ad: BigoNativeAd, size: AdSize): View? {
        val layout = nativeTextView(ad.context, nativeAd.title, nativeAd.description, size)
        view = layout
        // Stored before onAdLoaded, so code reacting to the load finds the view already set.
        ad.onAdLoaded()
        return layout
    }
}
