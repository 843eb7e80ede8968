package com.velvovik.internal.impl

import android.os.Looper
import com.velvovik.internal.InitializationRequest
import com.velvovik.internal.services.CasServices
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import utils.CasUtils

/** Shared set-up of the ad SDK tests: its process-wide state starts empty in each test. */
object AdSdkTestSupport {

    fun reset() {
        System.clearProperty(InitializationRequest.CONFIG_URL_PROPERTY)
        System.clearProperty(ManagedInstance.GLOBAL_IP_URL_PROPERTY)
        // Managers are kept process-wide by id; one left over would let a test reuse another
        // test's manager.
        CasServices.managers.clear()
        CasServices.sessionFlags = 0
        CasServices.analytics.flags = 4
        CasServices.privacySettings.consentStatus = 0
        CasServices.privacySettings.privacyPolicy = null
        CasServices.consentFlow.apply {
            status = 0
            flowMode = 1
            flow = null
            pendingFlow = null
            isPresenting = false
        }
        CasUtils.manager = null
        ShadowLog.clear()
    }

    /** Runs main-thread work until the value is there; background work may post. */
    fun <T> await(what: String, value: () -> T?): T {
        // The 10 s limit is in wall-clock time; each pass idles the looper, so main-thread work
        // posted from background threads runs.
        val deadline = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            // The pause gives background threads time to post.
            Thread.sleep(20)
        }
        fail("No $what")
        // Never reached, because fail throws; the throw lets the function end without returning a
        // value.
        throw AssertionError()
    }

    /** Runs main-thread work until a CAS.AI log line contains the text; background work may post. */
    fun awaitLog(text: String): String {
        val deadline = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The first matching line is returned, so callers clear the log before waiting for a
            // repeated message.
            ShadowLog.getLogsForTag("CAS.AI").firstOrNull { it.msg.contains(text) }?.let { return it.msg }
            Thread.sleep(20)
        }
        fail("No log with '$text' in: " + ShadowLog.getLogsForTag("CAS.AI").map { it.msg })
        throw AssertionError()
    }
}
