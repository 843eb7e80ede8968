package ads

/**
 * What is known of a shown ad.
 */
interface AdDetails {
    val adType: AdType
    val network: String
    val identifier: String
    val creativeIdentifier: String?

    /** 0 exact, 1 floor, 2 hidden. */
    val priceAccuracy: Int
    /**
     * How far this price holds depends on priceAccuracy.
     */
    val cpm: Double
}
