package events

import ads.AdType

/**
 * Told when an ad of a type has loaded or failed to load.
 */
interface AdLoadListener {
    /**
     * Gets only the type, so one listener can serve several formats.
     */
    fun onAdLoaded(adType: AdType)

    fun onAdFailedToLoad(adType: AdType)
}
