/*
 * Wraps another ad's details with a per-impression price rounded to six decimals and scaled by the
 * analytics price multiplier when flag bit 0x200 is set; cpm reports that price times 1000, so cpm
 * 2.3456789 becomes rate 0.0023456789, rounds to 0.002346, and is reported back as 2.346.
 */
package com.velvovik.internal.content

import ads.AdDetails
import ads.AdType
import com.velvovik.internal.services.CasServices

internal class AdInfo(
    override val adType: AdType,
    network: String,
    override val identifier: String,
    override val creativeIdentifier: String?,
    override val priceAccuracy: Int,
    rate: Double
) : AdDetails {

    constructor(ad: AdDetails) : this(ad, ad.cpm / 1000.0, ad.priceAccuracy)

    constructor(
        ad: AdDetails, rate: Double, priceAccuracy: Int
    ) : this(
        ad.adType,
        ad.network,
        ad.identifier,
        ad.creativeIdentifier,
        priceAccuracy,
        rate
    )

    /**
     * A price accuracy of 2 zeroes the price and skips the multiplier entirely.
     */
    private val cpmValue = if (priceAccuracy == 2)
        0.0
    else {
        val analytics = CasServices.analytics
        val multiplier = if ((analytics.flags and 0x200) == 0x200) analytics.priceMultiplier else 1.0f
        Math.rint(rate * multiplier * 1E6) / 1E6
    }

    /**
     * AdMob identifiers containing a slash are reported under the network name "DSPExchange".
     */
    override val network = if (network == "AdMob"
        && identifier.contains('/')
    ) "DSPExchange" else network

    override val cpm: Double
        get() = cpmValue * 1000.0
}
