package com.velvovik.internal.consent

import ads.ui.ConsentFlowRequest
import android.util.Log
import com.velvovik.internal.services.CasServices

/**
 * Keeps the consent state: the last status, the flow mode from the configuration (0 never show),
 * the request waiting for the configuration and whether the form is on screen.
 */
class ConsentController {
    @JvmField
    var status = 0

    @JvmField
    var flowMode = 1

    /** The app's request, kept until the remote configuration is applied. */
    @JvmField
    var pendingFlow: ConsentFlowRequest? = null

    /** The app's consent request as last set. */
    @JvmField
    var flow: ConsentFlowRequest? = null

    @Volatile
    @JvmField
    var isPresenting = false

    /**
     * Only logs, and only in debug mode; finishFlow stores the status in status before calling
     * this.
     */
    fun onStatusChanged(status: Int) {
        if (CasServices.debugMode)
            Log.println(Log.DEBUG, "CAS.AI", "Consent Flow: status $status")
    }

    /** Starts the consent form for the request. */
    fun runFlow(request: ConsentFlowRequest, dismissed: Boolean, auto: Boolean) {
        val form = GdprConsentDialog()
        form.activity = request.activity
        form.source = request.privacyPolicyUrl
        form.geography = request.debugGeography
        form.forceTesting = request.forceTesting
        form.dismissed = dismissed
        // Set before requestInfo, so a form that finishes inside requestInfo leaves it cleared by
        // finishFlow rather than stuck at true.
        isPresenting = true
        form.requestInfo()
    }
}
