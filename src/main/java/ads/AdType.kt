package ads

/**
 * Ad formats. Each has a bit in the enabled-types mask: Banner 1, Interstitial 2, Rewarded 4,
 * AppOpen 8.
 */
enum class AdType {
    Banner,
    Interstitial,
    Rewarded,
    AppOpen;

    /**
     * The bit comes from the ordinal, so reordering or inserting constants changes every flag.
     */
    fun toFlag(): Int = 1 shl ordinal
}
