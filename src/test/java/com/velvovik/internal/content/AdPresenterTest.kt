package com.velvovik.internal.content

import android.content.Intent
import app.qrcode.CodeData
import com.velvovik.internal.impl.i_2
import com.velvovik.internal.mediation.AdTestApp
import com.velvovik.internal.services.CasServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefs.AppPreferences
import ru.syronix.qrvhod.ui.activities.DetailsActivity

/** D5: the third opening of a code's details shows the loaded interstitial; its close resets the count. */
@RunWith(RobolectricTestRunner::class)
class AdPresenterTest {

    @Test
    fun thirdDetailsOpeningShowsInterstitialAndCloseResetsCount() {
        val app = AdTestApp("inter-1")
        try {
            app.release()
            assertTrue(AdTestApp.waitFor {
                app.manager.interstitialFlow.biddingManager.units.singleOrNull()?.ad?.isAdCached() == true
            })
            val context = app.activity.get()
            val code = CodeData("https://example.com", 1, "20240101_100000")
            i_2(context).editor.putString(code.timeStamp, code.toJson()).apply()
            val prefs = AppPreferences(context).prefs
            val depth = CasServices.impressionDepth

            for (opening in 1..3) {
                Robolectric.buildActivity(
                    DetailsActivity::class.java,
                    Intent(context, DetailsActivity::class.java).putExtra("codeData", code.toJson())
                ).setup()
                if (opening < 3) assertEquals(opening, prefs.getInt("count_open_details", 0))
            }
            // The stand-in shows and closes the ad; the close callback resets the count.
            assertTrue(AdTestApp.waitFor { prefs.getInt("count_open_details", -1) == 0 })
            assertEquals(depth + 1, CasServices.impressionDepth)
            assertNull(AdPresenter.current)
        } finally {
            app.stop()
        }
    }
}
