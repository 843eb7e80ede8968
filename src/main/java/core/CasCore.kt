package core

import ads.AdSettings
import com.velvovik.internal.impl.AdsSettingsImpl

/**
 * Holds the one ad settings object of the process.
 */
object CasCore {
    /**
     * Built when CasCore is first touched, then shared by every caller.
     */
    @JvmField
    val settings: AdSettings = AdsSettingsImpl()
}
