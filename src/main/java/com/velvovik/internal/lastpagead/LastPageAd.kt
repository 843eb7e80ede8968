/*
 * A house ad for the waterfall that counts as loaded from the start and may show without a
 * network. Showing it opens a dialog with the headline and text from content. OK tries to open the
 * link in a viewer, and dismissing the dialog reports the close.
 */
package com.velvovik.internal.lastpagead

import ads.ui.ViewBinder
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.velvovik.internal.mediation.RemoteFieldResolver
import com.velvovik.internal.mediation.WaterfallManager
import com.velvovik.mediation.AdUnit

/**
 * The house ad shown when nothing else is loaded: the headline, the text and the link that
 * [content] (the no-argument ViewBinder) holds.
 */
internal class LastPageAd(
    val content: ViewBinder,
    waterfall: WaterfallManager,
    info: RemoteFieldResolver
) : AdUnit("LastPage") {

    init {
        networkInfo = info
        adType = waterfall.adType
        priceAccuracy = 2
        statusCode = STATUS_LOADED
        manager = waterfall
    }

    override fun isShowWithoutNetwork(): Boolean = true

    override fun showAd(activity: Activity) {
        // Each of the three content fields must hold a String, or the cast throws before the
        // dialog opens.
        val url = content.permission_result_callback as String
        AlertDialog.Builder(activity)
            .setTitle(content.fragment_or_activity as String)
            .setMessage(content.context as String)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                try {
                    // With no app able to open the link this throws; the error is caught and only
                    // logged as a warning.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Throwable) {
                    warning("Open link: $e")
                }
            }
            .setOnDismissListener { onAdClosed() }
            .show()
        onAdShown()
    }
}
