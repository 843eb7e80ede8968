/*
 * Starts the Mintegral SDK and turns its init callbacks into onInitialized calls. The SDK gets the
 * app id and key that prepareSettings stored, so prepareSettings has to run before initMain for
 * the configured values to reach it. Every unit gets MBridgeIds built from the placement and unit
 * ids. Interstitial and rewarded units share one class, told apart by kind 0 or 1. Banners and
 * bidding units get a BannerSize made from the AdSize's width and height.
 */
package com.velvovik.adapters.mintegral

import ads.ui.AdSize
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.BannerUnit
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.bidding.BiddingUnit

/**
 * The Mintegral network, registered under [NETWORK]: starts its SDK and creates its bidding units
 * and ads. The network entry's
 * settings give "appId", "appKey", "placementId" and, for a unit, "unitId" (else its label).
 */
class MintegralAdapter : MediationAdapter(NETWORK), SDKInitStatusListener {
    var appKey = ""

    override val requiredVersion: String
        get() = "16.8.61"

    override val versionAndVerify: String
        get() = requiredVersion

    override val adapterVersion: String
        get() = "$requiredVersion.0"

    override fun prepareSettings(info: MediationInfo) {
        val settings = info.settings()
        // Empty or missing values leave appID and appKey unchanged, so a settings object without
        // them keeps earlier values.
        settings.optString("appId").takeIf { it.isNotEmpty() }?.let { appID = it }
        settings.optString("appKey").takeIf { it.isNotEmpty() }?.let { appKey = it }
    }

    override fun initMain() {
        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        sdk.init(sdk.getMBConfigurationMap(appID, appKey), contextService.getContext(), this)
    }

    override fun onInitSuccess() {
        onInitialized()
    }

    override fun onInitFail(message: String?) {
        // A null failure message is replaced, so onInitialized always gets a non-null error text
        // on failure.
        onInitialized(message ?: "Init failed")
    }

    override fun initBidding(baseType: Int, info: MediationInfo, androidAdSize: AdSize?): BiddingUnit? {
        // Without an AdSize no BannerSize is made, and MintegralBidding receives null.
        val size = androidAdSize?.let { BannerSize(2, it.width, it.height) }
        return MintegralBidding(baseType, info, createIds(info), size)
    }

    override fun initInterstitial(info: MediationInfo): AdUnit = MintegralFullscreenAd(createIds(info), 0)

    override fun initRewarded(info: MediationInfo): AdUnit = MintegralFullscreenAd(createIds(info), 1)

    override fun initBanner(info: MediationInfo, size: AdSize): BannerUnit =
        MintegralBannerAd(createIds(info), BannerSize(2, size.width, size.height)).also { it.size = size }

    private fun createIds(info: MediationInfo): MBridgeIds {
        val settings = info.settings()
        // An empty or absent "unitId" falls back to the source name. For example, a source named
        // "banner1" with no unitId gets unit id "banner1".
        val unitId = settings.optString("unitId").ifEmpty { info.sourceName() }
        return MBridgeIds(settings.optString("placementId"), unitId)
    }

    companion object {
        const val NETWORK = "Mintegral"
    }
}
