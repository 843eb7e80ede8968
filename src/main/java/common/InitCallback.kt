package common

import ads.PrivacyInfo
import android.util.Log

/**
 * The app's callback for the end of ad SDK initialisation; it logs the result.
 */
open class InitCallback {
    open fun onInitialized(info: PrivacyInfo) {
        // A non-null error is logged as a warning; otherwise the whole info is logged at debug
        // level.
        if (info.error != null)
            Log.w("CAS.AI", "Initialization failed: ${info.error}")
        else
            Log.d("CAS.AI", "Initialization complete: $info")
    }
}
