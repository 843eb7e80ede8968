package com.velvovik.internal.mediation

import ads.AdType
import com.mbridge.msdk.out.MBridgeIds
import com.velvovik.adapters.mintegral.MintegralFullscreenAd
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.AdUnit
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationInfo
import events.AdLoadListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** D4: the interstitial flow loads through bidding and the Mintegral adapter, or fails. */
@RunWith(RobolectricTestRunner::class)
class MediationRequestManagerTest {

    /** A network without bidding, so its units go to the waterfall; its ads come from the Mintegral stand-in. */
    private class WaterfallAdapter(net: String) : MediationAdapter(net) {
        override val requiredVersion = "1"
        override val versionAndVerify = "1"
        override val adapterVersion = "1"

        override fun supportBidding() = 0

        override fun initMain() {
            onInitialized()
        }

        override fun initInterstitial(info: MediationInfo): AdUnit =
            MintegralFullscreenAd(MBridgeIds("p1", info.settings().optString("unitId")), 0)
    }

    private fun load(unitId: String) = load(AdTestApp(unitId))

    private fun load(app: AdTestApp): Pair<AdTestApp, List<String>> {
        val events = ArrayList<String>()
        app.manager.loadEvents().add(object : AdLoadListener {
            override fun onAdLoaded(adType: AdType) {
                if (adType == AdType.Interstitial) events.add("loaded")
            }

            override fun onAdFailedToLoad(adType: AdType) {
                // Rewarded is not enabled by the app, so its flow fails at once.
                if (adType == AdType.Interstitial) events.add("failed")
            }
        })
        app.release()
        AdTestApp.waitFor { events.isNotEmpty() }
        return app to events
    }

    @Test
    fun interstitialLoadsThroughMintegral() {
        val (app, events) = load("inter-1")
        try {
            assertEquals(listOf("loaded"), events)
            val bid = app.manager.interstitialFlow.biddingManager.units.single()
            assertEquals(2.0, bid.cpm, 0.0)
            val ad = bid.ad as MintegralFullscreenAd
            assertTrue(ad.isAdCached())
            assertEquals("inter-1", ad.identifier)
        } finally {
            app.stop()
        }
    }

    @Test
    fun failingNetworkEndsInFailed() {
        val (app, events) = load("fail-1")
        try {
            assertEquals(listOf("failed"), events)
            val bid = app.manager.interstitialFlow.biddingManager.units.single()
            assertEquals(30, bid.statusCode)
            assertEquals("No bid", bid.error)
        } finally {
            app.stop()
        }
    }

    @Test
    fun waterfallFallsPastFailingNetworkToNextFloor() {
        val adapters = CasServices.networkRegistry.adapters
        adapters["WfHigh"] = WaterfallAdapter("WfHigh")
        adapters["WfLow"] = WaterfallAdapter("WfLow")
        val (app, events) = load(
            AdTestApp(
                "[{\"net\":\"WfLow\",\"settings\":{\"unitId\":\"w-1\"}}," +
                    "{\"net\":\"WfHigh\",\"settings\":{\"unitId\":\"fail-w\"}}]",
                "[1.0,3.0]"
            )
        )
        try {
            assertEquals(listOf("loaded"), events)
            val waterfall = app.manager.interstitialFlow.waterfallManager
            // Tried from the highest floor down: WfHigh fails with no fill, WfLow loads.
            assertEquals(listOf("WfHigh", "WfLow"), waterfall.units.map { it.network })
            assertEquals(30, waterfall.units[0].statusCode)
            val agent = waterfall.currentAgent as MintegralFullscreenAd
            assertEquals("w-1", agent.identifier)
            assertEquals(1.0, agent.cpm, 0.0)
        } finally {
            adapters.remove("WfHigh")
            adapters.remove("WfLow")
            app.stop()
        }
    }
}
