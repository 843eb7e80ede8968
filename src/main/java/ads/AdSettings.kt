package ads

/**
 * The app's ad settings; the remote configuration may change them.
 */
interface AdSettings {
    /** Seconds between banner refreshes. */
    var bannerRefreshInterval: Int

    /** Seconds between interstitials. */
    var interstitialInterval: Int

    /** Seconds without ads after the first start. */
    var trialAdFreeInterval: Int

    /** -1 unset, 5 manual loading. */
    var loadingMode: Int

    /**
     * Device ids for test ads; as a Set, a repeated id is kept once.
     */
    var testDeviceIDs: Set<String>

    /** 0 unknown, 1 children, 2 not children. */
    var taggedAudience: Int

    /** Lets rewarded shows fall back to interstitials; null means unset. */
    var actAsTestLabAds: Boolean?
}
