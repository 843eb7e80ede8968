/*
 * Shows an interstitial through an AdTestApp's manager and checks the callback order, the reported
 * ad details and the impression counters. release lets the held config answer go out. waitFor then
 * idles the main looper until the single bidding unit's ad is cached, failing after 15 s. The
 * counters are read before showing, so the checks hold whatever earlier tests left in them.
 */
package com.velvovik.internal.content

import ads.AdDetails
import ads.AdType
import callbacks.ActionCallback
import com.velvovik.internal.mediation.AdTestApp
import com.velvovik.internal.services.CasServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A shown ad's impression is counted, stored and reported with its revenue details. */
@RunWith(RobolectricTestRunner::class)
class ImpressionTrackerTest {

    @Test
    fun shownAdIsCountedAndReported() {
        val app = AdTestApp("inter-1")
        try {
            // Until release, the config service holds its answer and no unit can load.
            app.release()
            assertTrue(AdTestApp.waitFor {
                app.manager.interstitialFlow.biddingManager.units.singleOrNull()?.ad?.isAdCached() == true
            })
            // Snapshots of the process-wide counters, so the checks compare increments.
            val depth = CasServices.impressionDepth
            val revenue = CasServices.impressionRevenue
            val events = ArrayList<String>()
            var impression: AdDetails? = null
            app.manager.showAd(app.activity.get(), object : ActionCallback() {
                override fun onShown(ad: AdDetails) {
                    events.add("shown")
                }

                override fun onImpression(ad: AdDetails) {
                    impression = ad
                    events.add("impression")
                }

                override fun onClosed() {
                    events.add("closed")
                }
            })
            // Waits for the close callback, which the show delivers on the main looper.
            assertTrue(AdTestApp.waitFor { "closed" in events })

            assertEquals(listOf("shown", "impression", "closed"), events)
            val ad = impression!!
            assertEquals(AdType.Interstitial, ad.adType)
            assertEquals("Mintegral", ad.network)
            assertEquals("inter-1", ad.identifier)
            assertEquals(2.0, ad.cpm, 1e-9)
            assertEquals(depth + 1, CasServices.impressionDepth)
            // One impression at cpm 2.0 raises the revenue total by 2.0 × 1_000_000.
            assertEquals(revenue + 2_000_000L, CasServices.impressionRevenue)
            val prefs = app.activity.get().getSharedPreferences("com.cleversolutions.ads.file", 0)
            // After the show, the stored depth equals the in-memory one.
            assertEquals(CasServices.impressionDepth, prefs.getInt("prefs_impression_depth", 0))
        } finally {
            // stop also releases the gate, stops the server and clears the config property and
            // managers, even if a check failed.
            app.stop()
        }
    }
}
