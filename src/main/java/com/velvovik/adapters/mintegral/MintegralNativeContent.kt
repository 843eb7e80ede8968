package com.velvovik.adapters.mintegral

import ads.ui.AdSize
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBBidNativeHandler

/**
 * The loaded native campaign: builds its view and lets the handler track it.
 */
class MintegralNativeContent(
    val campaign: Campaign,
    var handler: MBBidNativeHandler?,
    val nativeAd: MintegralNativeAd
) {
    var view: View? = null

    /**
     * Builds a view of the campaign's name and description, [size] wide and high, and reports the
     * ad loaded.
     */
    fun createView(ad: MintegralNativeAd, size: AdSize): View? {
        val context = ad.context
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(TextView(context).apply { text = campaign.appName })
        layout.addView(TextView(context).apply { text = campaign.appDesc })
        // These are minimums only: long text can make the layout larger than size.
        layout.minimumWidth = size.widthInPixels(context)
        layout.minimumHeight = size.heightInPixels(context)
        // Registered after both text views are added, so the handler tracks the finished layout;
        // after destroy the handler is null and nothing is registered.
        handler?.registerView(layout, campaign)
        view = layout
        ad.onAdLoaded()
        return layout
    }

    fun destroy() {
        // Unregisters only if a view was built; clearing both fields makes a second destroy do
        // nothing.
        view?.let { handler?.unregisterView(it, campaign) }
        view = null
        handler = null
    }
}
