package com.velvovik.adapters.mintegral

import android.widget.LinearLayout
import android.widget.TextView
import com.mbridge.msdk.out.MBridgeIds
import com.velvovik.internal.mediation.AdTestApp
import com.velvovik.internal.mediation.RemoteFieldResolver
import com.velvovik.internal.services.CasServices
import com.velvovik.mediation.MediationAdapter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Mintegral adapter's pieces: bidding formats, the native ad and its view task, init dispatch. */
@RunWith(RobolectricTestRunner::class)
class MintegralAdapterTest {

    private fun info(unitId: String) = RemoteFieldResolver(
        JSONObject().put("net", "Mintegral").put("settings", JSONObject().put("unitId", unitId))
    )

    @Test
    fun adapterBuildsBidsAndNativeAdsAndRunsDispatchTasks() {
        // The registry needs a context before any adapter can be looked up.
        CasServices.provideContext(RuntimeEnvironment.getApplication())
        val adapter = CasServices.networkRegistry.findAdapter("Mintegral") as MintegralAdapter

        // The banner's second bidding unit (flag 9, no size) makes a native ad.
        val bid = adapter.initBidding(9, info("native-1"), null) as MintegralBidding
        val native = bid.createFormat() as MintegralNativeAd
        // The native ad needs the bid's network info before the request begins.
        native.networkInfo = bid.networkInfo
        native.beginRequest()
        // Loading finishes asynchronously, so the test polls until the ad is cached.
        assertTrue(AdTestApp.waitFor { native.isAdCached() })
        // The network answers after bidLoad returns, so the handler is there for the creative id.
        assertEquals("creative-native-1", native.creativeIdentifier)
        val view = native.getView() as LinearLayout
        assertEquals("Stand-in app", (view.getChildAt(0) as TextView).text)

        // A failing unit reports the stand-in's error.
        val failing = MintegralNativeAd(MBridgeIds("p1", "fail-2"))
        failing.networkInfo = info("fail-2")
        failing.beginRequest()
        assertTrue(AdTestApp.waitFor { failing.statusCode == 30 })
        assertEquals("EXCEPTION_RETURN_EMPTY", failing.error)
        assertFalse(failing.isAdCached())

        // Kind 4 ends an adapter's initialization with the given error.
        val broken = object : MediationAdapter("Broken") {
            override val requiredVersion = ""
            override val versionAndVerify = ""
            override val adapterVersion = ""
            override fun initMain() {}
        }
        // Kind 4 moves the adapter to the error state and keeps the message.
        MintegralDispatchTask(4, broken, "No SDK").run()
        assertEquals(MediationAdapter.STATE_ERROR, broken.state)
        assertEquals("No SDK", broken.errorMessage)
    }

    @Test
    fun lockedAdapterInitializesOnceUnlocked() {
        var starts = 0
        val waiting = object : MediationAdapter("Waiting") {
            override val requiredVersion = ""
            override val versionAndVerify = ""
            override val adapterVersion = ""
            override fun initMain() { starts++ }
        }
        // The adapter must be in the registry so it can be locked and unlocked by name. The
        // finally block removes it so it does not leak into other tests.
        CasServices.networkRegistry.adapters["Waiting"] = waiting
        try {
            // While the adapter is locked, initialize does not call initMain.
            waiting.lockInitializeNetwork("Waiting")
            waiting.initialize()
            assertEquals(MediationAdapter.STATE_LOCKED_ANOTHER_ACTIVE_NETWORK, waiting.state)
            assertEquals(0, starts)
            // Once unlocked it is initializing, so a second call waits for it instead of starting it again.
            waiting.unlockInitializeNetwork("Waiting")
            assertEquals(MediationAdapter.STATE_INITIALIZING, waiting.state)
            // After both initialize calls, initMain has run exactly once.
            waiting.initialize()
            assertEquals(1, starts)
        } finally {
            CasServices.networkRegistry.adapters.remove("Waiting")
        }
    }
}
