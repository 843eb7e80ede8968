package ads

/**
 * Events of a Return to App ad.
 */
interface AdCallback {
    /**
     * Both events default to doing nothing, so implementers override only what they need.
     */
    fun onShown(ad: AdDetails) {}

    fun onClosed() {}
}
