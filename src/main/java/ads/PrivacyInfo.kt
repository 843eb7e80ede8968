package ads

import ads.ui.AdManager

/**
 * The result of initialisation: error (null on success, else e.g. "Connection failed"), the
 * manager, the country code and whether the consent form is required.
 */
class PrivacyInfo(
    @JvmField val error: String?,
    @JvmField val manager: AdManager,
    @JvmField val countryCode: String?,
    @JvmField val isConsentRequired: Boolean
) {
    /**
     * The manager is left out, so logging this does not print it.
     */
    override fun toString() =
        "PrivacyInfo(error=$error, countryCode=$countryCode, isConsentRequired=$isConsentRequired)"
}
