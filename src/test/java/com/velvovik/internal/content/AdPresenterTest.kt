package com.velvovik.internal.content

import android.content.DialogInterface
import android.content.Intent
import app.qrcode.CodeData
import com.velvovik.internal.impl.AdSdkTestSupport
import com.velvovik.internal.impl.ManagedInstance
import com.velvovik.internal.impl.CodeStore
import com.velvovik.internal.mediation.AdTestApp
import com.velvovik.internal.services.CasServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import core.CasCore
import ru.syronix.qrvhod.ui.activities.MainActivity
import utils.CasUtils
import prefs.AppPreferences
import ru.syronix.qrvhod.ui.activities.DetailsActivity

/** The third opening of a code's details shows the loaded interstitial, or in test mode with nothing loaded the last-page ad; the close resets the count. */
@RunWith(RobolectricTestRunner::class)
class AdPresenterTest {

    @Test
    fun thirdDetailsOpeningShowsInterstitialAndCloseResetsCount() {
        val app = AdTestApp("inter-1")
        try {
            // The config answers only now, after the app has started and its manager exists.
            app.release()
            // Without a cached ad on the bid unit, the third opening would have nothing loaded to
            // show.
            assertTrue(AdTestApp.waitFor {
                app.manager.interstitialFlow.biddingManager.units.singleOrNull()?.ad?.isAdCached() == true
            })
            val context = app.activity.get()
            val code = CodeData("https://example.com", 1, "20240101_100000")
            CodeStore(context).editor.putString(code.timeStamp, code.toJson()).apply()
            val prefs = AppPreferences(context).prefs
            // Read before the openings, so the show can be checked as exactly one more impression.
            val depth = CasServices.impressionDepth

            for (opening in 1..3) {
                Robolectric.buildActivity(
                    DetailsActivity::class.java,
                    Intent(context, DetailsActivity::class.java).putExtra("codeData", code.toJson())
                ).setup()
                // Only the first two openings are counted here; the third shows the ad, so its
                // count is checked after the close.
                if (opening < 3) assertEquals(opening, prefs.getInt("count_open_details", 0))
            }
            // The stand-in shows and closes the ad; the close callback resets the count.
            assertTrue(AdTestApp.waitFor { prefs.getInt("count_open_details", -1) == 0 })
            assertEquals(depth + 1, CasServices.impressionDepth)
            // The presenter drops its current show once the ad has closed.
            assertNull(AdPresenter.current)
        } finally {
            app.stop()
        }
    }

    @Test
    fun testModeShowWithNothingLoadedPresentsLastPageAd() {
        AdSdkTestSupport.reset()
        // A device listed for testing puts the session in test mode: the app's id then initialises
        // with an empty local configuration, so nothing loads, and the SDK builds the last-page ad.
        CasServices.device.deviceId = "test-device"
        // The device id and the test list must both name the same device for test mode.
        CasCore.settings.testDeviceIDs = setOf("test-device")
        try {
            val context = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Waits for the init, so the details activity meets a manager that has finished
            // initialising.
            AdSdkTestSupport.await("initialisation") { (CasUtils.manager as ManagedInstance).initialized.takeIf { it } }
            val prefs = AppPreferences(context).prefs
            // Starting at 2 makes the single opening below the third.
            prefs.edit().putInt("count_open_details", 2).apply()
            val depth = CasServices.impressionDepth

            val code = CodeData("https://example.com", 1, "20240101_100000")
            val details = Robolectric.buildActivity(
                DetailsActivity::class.java,
                Intent(context, DetailsActivity::class.java).putExtra("codeData", code.toJson())
            ).setup().get()
            val dialog = AdSdkTestSupport.await("last-page ad") { ShadowAlertDialog.getLatestAlertDialog() }
            // These texts identify the last-page ad rather than a loaded one.
            assertEquals("CAS.AI Test Ad", shadowOf(dialog).title.toString())
            assertEquals("Nice job! You're displaying test ad from CAS.AI.", shadowOf(dialog).message.toString())
            assertEquals(depth + 1, CasServices.impressionDepth)

            // Its button opens the link; the close then reaches the caller, which resets the count.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // The count is reset only by the close, which follows the button press.
            assertTrue(AdTestApp.waitFor { prefs.getInt("count_open_details", -1) == 0 })
            val opened = shadowOf(details).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://cas.ai", opened.dataString)
        } finally {
            // Undoes the test-mode settings, so later tests do not start in test mode.
            CasServices.device.deviceId = null
            CasCore.settings.testDeviceIDs = emptySet()
            AdSdkTestSupport.reset()
        }
    }
}
