package com.velvovik.internal.consent

import android.app.Activity
import android.content.Context
import com.velvovik.internal.services.CasServices

/**
 * One run of the consent form. finishFlow ends it with a status: 1 accepted, 2 declined,
 * 3 TCF answer exists, 4 not regulated, 5 already given, 10 error, 12 closed from outside.
 */
internal abstract class ConsentFlow {
    @JvmField
    var infoUpdated = false

    @JvmField
    var dismissed = false

    @JvmField
    var forceTesting = false

    /** Debug geography: 1 regulated region. */
    @JvmField
    var geography = 0

    /** The privacy policy link. */
    @JvmField
    var source: String? = null

    @JvmField
    var activity: Activity? = null

    abstract fun requestInfo()

    abstract fun showForm()

    /**
     * Stores an accept (1) or decline (2), reports the status and lets the deferred
     * initialisation go on.
     */
    open fun finishFlow(status: Int) {
        val controller = CasServices.consentFlow
        // Only an accept or a decline is stored; every other status is just reported.
        if (status == 1 || status == 2) {
            CasServices.privacySettings.consentStatus = status
            // With no context, the preference is not written, though privacySettings still get the
            // status.
            CasServices.contextService.context
                ?.getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
                ?.edit()?.putInt("consent_status", status)?.apply()
        }
        controller.status = status
        // Every status, errors included, ends the presentation and lets the deferred work run.
        controller.isPresenting = false
        controller.onStatusChanged(status)
        CasServices.runDeferred()
    }

    /**
     * An activity set on the flow comes before the current one.
     */
    fun findActivity(): Activity? = activity ?: CasServices.contextService.getActivity()
}
