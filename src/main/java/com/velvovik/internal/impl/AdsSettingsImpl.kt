/*
 * Plain mutable settings with their start values; nothing here checks a value or reacts when one
 * changes.
 */
package com.velvovik.internal.impl

import ads.AdSettings

/**
 * The ad settings behind CasCore.settings.
 */
internal class AdsSettingsImpl : AdSettings {
    override var bannerRefreshInterval = 30
    override var interstitialInterval = 0
    override var trialAdFreeInterval = 0
    override var loadingMode = -1
    override var testDeviceIDs: Set<String> = emptySet()
    override var taggedAudience = 0
    /**
     * Null means not set, which is distinct from false.
     */
    override var actAsTestLabAds: Boolean? = null
}
