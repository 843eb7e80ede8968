package com.velvovik.mediation

import ads.AdType
import ads.ui.AdSize
import android.app.Activity
import android.view.View

/**
 * An ad unit that shows as a view inside the app's layout.
 */
abstract class BannerUnit(unitId: String) : AdUnit(unitId) {
    var size: AdSize = AdSize.BANNER

    init {
        // Set here so each banner subclass reports the Banner type without setting it itself.
        adType = AdType.Banner
    }

    open fun getView(): View? = null

    /**
     * A banner appears through getView, so showing it with an activity does nothing.
     */
    override fun showAd(activity: Activity) {}
}
