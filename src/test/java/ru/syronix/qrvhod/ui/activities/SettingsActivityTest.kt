/*
 * Checks the settings screen's help and feedback buttons against the package manager's ability to
 * resolve their intents. With nothing installed that handles https or mailto, a click starts
 * nothing. Once a fake activity with both intent filters is registered, help opens a VIEW URL
 * tagged with the default locale. Feedback opens a mailto intent whose text carries the OS
 * version, the device name and the locale. The default locale is changed during the test and put
 * back afterwards.
 */
package ru.syronix.qrvhod.ui.activities

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import app.support.LocaleProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.syronix.qrvhod.R
import java.util.Locale

/** Settings open the help page in the user's language and a feedback mail with device details. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    private val locale = Locale.getDefault()

    /**
     * Locale.setDefault changes the whole JVM, so without this restore later tests would run under
     * ru_RU.
     */
    @After
    fun restoreLocale() = Locale.setDefault(locale)

    @Test
    fun helpAndFeedback() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // With no browser or mail app installed, nothing is started.
        activity.findViewById<View>(R.id.help_button)!!.performClick()
        // Clicking with no resolving activity must not start an intent.
        assertNull(shadowOf(activity).nextStartedActivity)

        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // One fake component is given both filters, so it resolves the help intent and the
        // feedback intent.
        val app = ComponentName("test.apps", "test.apps.Main")
        pm.addActivityIfNotPresent(app)
        pm.addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https")
        })
        pm.addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto")
        })
        // Set after the activity is built, so the help URL and mail text must read the locale at
        // click time.
        Locale.setDefault(Locale("ru", "RU"))

        activity.findViewById<View>(R.id.help_button)!!.performClick()
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, help.action)
        // ru_RU is Locale.toString() for language ru and country RU, appended as the hl query
        // value.
        assertTrue(help.dataString!!.endsWith("?hl=ru_RU"))

        activity.findViewById<View>(R.id.feedback_button)!!.performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // mailto: carries no address.
        assertEquals("mailto:", mail.dataString)
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("Android SDK: " + LocaleProvider.osVersion))
        assertTrue(text.contains(activity.getString(R.string.default_devices, LocaleProvider.deviceName)))
        // The locale is filled into the used_locales string in the same language_COUNTRY form as
        // the help URL.
        assertTrue(text.contains(activity.getString(R.string.used_locales, "ru_RU")))
    }
}
