package ads.ui

import android.app.Activity

/**
 * What the app asks of the consent form: its privacy policy link, the activity to show it on and
 * debug options (geography 1 = regulated region, forced testing).
 */
class ConsentFlowRequest {
    @JvmField
    var privacyPolicyUrl: String? = null

    @JvmField
    var activity: Activity? = null

    /**
     * Debug only: 1 simulates a regulated region, and the default is 0.
     */
    @JvmField
    var debugGeography = 0

    @JvmField
    var forceTesting = false
}
