package common

import ads.AdType
import events.AdLoadListener

/**
 * A load listener that does nothing.
 */
class NoopLoadListener : AdLoadListener {
    /**
     * Both callbacks are empty, so it can stand in wherever a listener is required.
     */
    override fun onAdLoaded(adType: AdType) {}

    override fun onAdFailedToLoad(adType: AdType) {}
}
