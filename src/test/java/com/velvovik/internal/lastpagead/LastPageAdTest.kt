package com.velvovik.internal.lastpagead

import ads.AdType
import ads.ui.ViewBinder
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.velvovik.internal.RemoteConfig
import com.velvovik.internal.mediation.MediationRequestManager
import com.velvovik.internal.mediation.RemoteFieldResolver
import com.velvovik.internal.mediation.WaterfallManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** D9: the no-argument ViewBinder's texts and link are what the presenter's last-page fallback shows. */
@RunWith(RobolectricTestRunner::class)
class LastPageAdTest {
    @Test
    fun showsViewBinderContent() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val requests = MediationRequestManager(AdType.Interstitial, RemoteConfig(JSONObject()), FloatArray(0), null)
        val ad = LastPageAd(
            ViewBinder(),
            WaterfallManager(AdType.Interstitial, emptyArray(), 1, requests),
            RemoteFieldResolver("LastPage", "NoNet", 12)
        )
        ad.showAd(activity)

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("CAS.AI Test Ad", shadowOf(dialog).title.toString())
        assertEquals("Nice job! You're displaying test ad from CAS.AI.", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://cas.ai", opened.dataString)
    }
}
