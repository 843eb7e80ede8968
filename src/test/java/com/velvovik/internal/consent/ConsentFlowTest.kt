/*
 * Drives the consent form from a MainActivity launch against a ConfigServer built with `true`,
 * under which the form is shown. setUp resets SDK state and points the config URL property at the
 * server before any activity starts; tearDown stops the server and resets again. answer waits for
 * the dialog, checks its policy link and that the flow is presenting, then clicks a button. It
 * then waits for the init-complete log and checks that the status in shared preferences matches
 * the in-memory status. The last test shows the flow ending with a status when its attached
 * activity has finished.
 */
package com.velvovik.internal.consent

import ads.ui.ConsentFlowRequest
import android.app.Activity
import android.content.Context
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.velvovik.internal.InitializationRequest
import com.velvovik.internal.impl.AdSdkTestSupport
import com.velvovik.internal.services.CasServices
import com.velvovik.service.ConfigServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.MainActivity

/** With consent required the form shows; the answer is stored and the deferred init goes on. */
@RunWith(RobolectricTestRunner::class)
class ConsentFlowTest {

    private var server: ConfigServer? = null

    @Before
    fun setUp() {
        AdSdkTestSupport.reset()
        server = ConfigServer.start(ConfigServer.config(true))
        // Has to be set before MainActivity is built, since its start begins the initialization.
        System.setProperty(InitializationRequest.CONFIG_URL_PROPERTY, server!!.url())
    }

    @After
    fun tearDown() {
        server?.stop()
        AdSdkTestSupport.reset()
    }

    private fun answer(buttonId: Int): Int {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Idles the main looper until a dialog exists, failing after 10 s.
        val dialog = AdSdkTestSupport.await("consent form") { ShadowDialog.getLatestDialog() }
        assertTrue(dialog is ConsentBottomSheet && dialog.isShowing)
        // MainActivity's privacy policy link reached the form.
        val text = dialog.findViewById<TextView>(R.id.ConsentDialogDescriptionTextView)!!.text as Spanned
        assertEquals(
            listOf("https://policy.example/legal/privacy.html"),
            text.getSpans(0, text.length, URLSpan::class.java).map { it.url }
        )
        // The init waits for the answer.
        assertTrue(CasServices.consentFlow.isPresenting)
        // The click answers the form, which lets the waiting initialization go on to its
        // completion log.
        dialog.findViewById<android.view.View>(buttonId)!!.performClick()
        AdSdkTestSupport.awaitLog("Initialization complete: PrivacyInfo(error=null")
        assertFalse(dialog.isShowing)
        assertFalse(CasServices.consentFlow.isPresenting)
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.cleversolutions.ads.file", Context.MODE_PRIVATE)
        // Reading with default 0 means a status that was never stored would only match an
        // in-memory 0.
        assertEquals(CasServices.privacySettings.consentStatus, prefs.getInt("consent_status", 0))
        return CasServices.privacySettings.consentStatus
    }

    @Test
    fun acceptIsStoredAndInitCompletes() {
        // As asserted, accepting stores status 1 and sets the flow status to 1; declining stores
        // 2.
        assertEquals(1, answer(R.id.ConsentDialogAcceptButton))
        assertEquals(1, CasServices.consentFlow.status)
    }

    @Test
    fun declineIsStoredAndInitCompletes() {
        assertEquals(2, answer(R.id.ConsentDialogDeclineButton))
    }

    @Test
    fun formWithoutActivityEndsWithError() {
        // The last activity handed to the SDK has finished.
        val gone = Robolectric.buildActivity(Activity::class.java).get()
        CasServices.contextService.attach(gone)
        // Finishing after attach leaves the SDK holding only a finished activity.
        gone.finish()
        // A dismissed form must be shown again.
        CasServices.consentFlow.runFlow(ConsentFlowRequest(), true, false)
        // As asserted, the run ends at once with flow status 10 and the flow not presenting.
        assertEquals(10, CasServices.consentFlow.status)
        assertFalse(CasServices.consentFlow.isPresenting)
    }
}
