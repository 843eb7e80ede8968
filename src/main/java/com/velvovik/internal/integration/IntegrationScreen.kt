package com.velvovik.internal.integration

import android.app.Activity
import android.app.AlertDialog
import com.velvovik.mediation.AdUnit

/**
 * The integration page: a dialog over [activity] that tells [agent] when it shows and closes.
 */
internal class IntegrationScreen(val activity: Activity, val agent: AdUnit) {
    fun showInfo(info: IntegrationInfo) {
        AlertDialog.Builder(activity)
            .setTitle(info.title)
            .setMessage(info.lines.joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { agent.onAdClosed() }
            .show()
        // Reported as soon as show() returns; any dismissal, not only OK, reports the close.
        agent.onAdShown()
    }
}
