package com.velvovik.internal.services

import com.velvovik.mediation.PrivacySettings

/**
 * The stored privacy answers: consent and CCPA status (0 unset, 1 given, 2 denied) and the
 * privacy policy the configuration names ("gdpr" or "ccpa").
 */
class PrivacyState : PrivacySettings {
    @JvmField
    var consentStatus = 0

    @JvmField
    var ccpaStatus = 0

    @JvmField
    var privacyPolicy: String? = null

    /** Status that leaves the form to be shown. */
    @JvmField
    var defaultStatus = 0

    /**
     * Only "gdpr" requires consent; null or "ccpa" does not.
     */
    fun requiresConsent() = privacyPolicy == "gdpr"
}
