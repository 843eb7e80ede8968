package com.velvovik.internal.mediation

import ads.AdType
import android.app.Activity
import com.mbridge.msdk.out.MBridgeIds
import com.velvovik.adapters.mintegral.MintegralAdapter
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

/** The interstitial flow loads through bidding and the Mintegral adapter, or through the waterfall past failed and timed-out units, or fails. */
@RunWith(RobolectricTestRunner::class)
class MediationRequestManagerTest {

    /** A network without bidding, so its units go to the waterfall; its ads come from the Mintegral stand-in. */
    private class WaterfallAdapter(net: String) : MediationAdapter(net) {
        override val requiredVersion = "1"
        override val versionAndVerify = "1"
        override val adapterVersion = "1"

        /**
         * 0 means no bidding support, so these units go to the waterfall.
         */
        override fun supportBidding() = 0

        override fun initMain() {
            // Reports ready at once, because nothing has to be set up.
            onInitialized()
        }

        override fun initInterstitial(info: MediationInfo): AdUnit {
            val unitId = info.settings().optString("unitId")
            // A "silent" unit never answers, so only its timeout ends its request.
            return if (unitId.startsWith("silent")) object : AdUnit(unitId) {
                override fun showAd(activity: Activity) {}
            } else MintegralFullscreenAd(MBridgeIds("p1", unitId), 0)
        }
    }

    private fun load(unitId: String) = load(AdTestApp(unitId))

    private fun load(app: AdTestApp): Pair<AdTestApp, List<String>> {
        val events = ArrayList<String>()
        // Added while the config is still held, so the first load result cannot be missed.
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
        // Returns on the first interstitial result; the tests then expect exactly one event.
        AdTestApp.waitFor { events.isNotEmpty() }
        return app to events
    }

    @Test
    fun interstitialLoadsThroughMintegral() {
        val adapter = MintegralAdapter()
        // Registered before the app starts, so the bid uses this instance and the test can read
        // its state.
        CasServices.networkRegistry.adapters[MintegralAdapter.NETWORK] = adapter
        val (app, events) = load("inter-1")
        try {
            assertEquals(listOf("loaded"), events)
            // The bid started the network's adapter with the configured app key.
            assertTrue(adapter.isInitialized)
            assertEquals("stand-in", adapter.appKey)
            val bid = app.manager.interstitialFlow.biddingManager.units.single()
            // The bid at 2.0 lies above the 1.5 floor that AdTestApp configures.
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
            // A failed bid records status 30, the same status the waterfall gives a no-fill unit
            // below.
            assertEquals(30, bid.statusCode)
            assertEquals("No bid", bid.error)
        } finally {
            app.stop()
        }
    }

    @Test
    fun waterfallFallsPastFailingAndSilentUnitsToNextFloor() {
        val adapters = CasServices.networkRegistry.adapters
        adapters["WfHigh"] = WaterfallAdapter("WfHigh")
        adapters["WfLow"] = WaterfallAdapter("WfLow")
        // Floors pair with the units in order: w-1 gets 1.0, fail-w 3.0, silent-1 2.5 and silent-2
        // 2.0, so from the top the order is 3.0, 2.5, 2.0, 1.0.
        val (app, events) = load(
            AdTestApp(
                "[{\"net\":\"WfLow\",\"settings\":{\"unitId\":\"w-1\"}}," +
                    "{\"net\":\"WfHigh\",\"settings\":{\"unitId\":\"fail-w\"}}," +
                    "{\"net\":\"WfHigh\",\"settings\":{\"unitId\":\"silent-1\"}}," +
                    "{\"net\":\"WfHigh\",\"settings\":{\"unitId\":\"silent-2\"}}]",
                "[1.0,3.0,2.5,2.0]"
            )
        )
        try {
            assertEquals(listOf("loaded"), events)
            val waterfall = app.manager.interstitialFlow.waterfallManager
            // Tried from the highest floor down: WfHigh fails with no fill, its two silent units
            // in a row time out, WfLow loads.
            assertEquals(listOf("WfHigh", "WfHigh", "WfHigh", "WfLow"), waterfall.units.map { it.network })
            // 30 marks no fill and 32 a timeout; the loaded fourth unit is not checked here.
            assertEquals(listOf(30, 32, 32), waterfall.units.take(3).map { it.statusCode })
            val agent = waterfall.currentAgent as MintegralFullscreenAd
            assertEquals("w-1", agent.identifier)
            // The loaded agent carries its 1.0 floor as its cpm.
            assertEquals(1.0, agent.cpm, 0.0)
        } finally {
            // Removed from the shared registry, so later tests do not see these adapters.
            adapters.remove("WfHigh")
            adapters.remove("WfLow")
            app.stop()
        }
    }
}
