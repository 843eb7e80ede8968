/*
 * Starts MainActivity against a local ConfigServer and checks the whole initialization: one config
 * request, the manager kept under its id and set as CasUtils.manager, the country, the networks
 * and the banner refresh interval. It then checks the global IP lookup, whose invalid answer
 * leaves ipV4 null. Resets before and after each test clear the URL properties and managers, so
 * tests share no state. Progress is followed through log lines, awaited while the main looper
 * idles. A second start reuses the manager without a new request. With no server set,
 * initialization fails with "Connection failed" and keeps its listener chain.
 */
package com.velvovik.internal.impl

import com.velvovik.internal.InitializationRequest
import com.velvovik.internal.services.CasServices
import com.velvovik.service.ConfigServer
import core.CasCore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import ru.syronix.qrvhod.ui.activities.MainActivity
import utils.CasUtils
import java.lang.ref.WeakReference

/** MainActivity starts the ad SDK; the configuration is fetched and applied, the global IP looked up, then the init callback fires. */
@RunWith(RobolectricTestRunner::class)
class AdInitializationTest {

    private var server: ConfigServer? = null

    @Before
    fun setUp() = AdSdkTestSupport.reset()

    @After
    fun tearDown() {
        server?.stop()
        AdSdkTestSupport.reset()
    }

    @Test
    fun appStartAppliesConfigurationAndFiresInitCallback() {
        // The configuration also sets the banner refresh interval.
        server = ConfigServer.start(ConfigServer.config(false).replace("\"interInterval\"", "\"bannerRefresh\":45,\"interInterval\""))
        System.setProperty(InitializationRequest.CONFIG_URL_PROPERTY, server!!.url())
        // The global IP service answers with no address.
        val ipServer = ConfigServer.start("not-an-ip")
        System.setProperty(ManagedInstance.GLOBAL_IP_URL_PROPERTY, ipServer.url())
        // Cleared so a leftover address cannot satisfy the later null check.
        CasServices.userInfo.apply { ipV4 = null; ipV6 = null }

        Robolectric.buildActivity(MainActivity::class.java).setup()

        AdSdkTestSupport.awaitLog("complete with id: CAS_ID_PLACEHOLDER for enabled placements: 10 in US")
        val info = AdSdkTestSupport.awaitLog("Initialization complete: PrivacyInfo(error=null, countryCode=US")
        assertTrue(info, info.contains("isConsentRequired=false"))
        // Exactly one config fetch for this start.
        assertEquals(1, server!!.requestCount())
        // Managers are held through WeakReferences keyed by id, so the cast goes through get().
        val manager = (CasServices.managers["CAS_ID_PLACEHOLDER"] as WeakReference<*>).get() as ManagedInstance
        assertSame(manager, CasUtils.manager)
        assertTrue(manager.initialized)
        assertEquals("USA", CasServices.userInfo.countryIso3)
        assertEquals(listOf("Mintegral"), manager.settings.networks.map { it.network })
        assertEquals(45, CasCore.settings.bannerRefreshInterval)
        // Awaiting this line makes sure the lookup has finished before ipV4 is checked.
        AdSdkTestSupport.awaitLog("Invalid ip: 'not-an-ip'")
        ipServer.stop()
        assertEquals(null, CasServices.userInfo.ipV4)

        // A second start reuses the live manager and answers the callback at once.
        ShadowLog.clear()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AdSdkTestSupport.awaitLog("Initialization complete: PrivacyInfo(error=null")
        assertSame(manager, CasUtils.manager)
        // Still one request: the live manager answers without fetching again.
        assertEquals(1, server!!.requestCount())
    }

    @Test
    fun withoutServerInitEndsInConnectionFailed() {
        // reset cleared the config URL property, so no server is reachable.
        Robolectric.buildActivity(MainActivity::class.java).setup()

        AdSdkTestSupport.awaitLog("Initialization failed: Connection failed")
        val manager = CasUtils.manager as ManagedInstance
        assertEquals(false, manager.initialized)
        // The listener chain is kept for a later attempt.
        assertTrue(manager.consentHolder.value != null)
    }
}
