/*
 * Builds GenerationActivity once and presses each of its ten type buttons in turn, checking that
 * every press starts CodeEditActivity with the type's enum name in the "codeType" extra, the same
 * key CodeEditActivityTest's form helper sends.
 */
package ru.syronix.qrvhod.ui.activities

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.syronix.qrvhod.R
import types.CodeType

/** Each of the ten type buttons opens the code form of its type. */
@RunWith(RobolectricTestRunner::class)
class GenerationActivityTest {

    @Test
    fun eachButtonOpensItsForm() {
        val activity = Robolectric.buildActivity(GenerationActivity::class.java).setup().get()
        // Pairs each button id with the CodeType its form must receive; a button the layout lacks
        // fails on the !!.
        val buttons = mapOf(
            R.id.button_text to CodeType.TEXT, R.id.button_site to CodeType.WEBSITE,
            R.id.button_phone to CodeType.PHONE, R.id.button_email to CodeType.EMAIL,
            R.id.button_sms to CodeType.SMS, R.id.button_location to CodeType.LOCATION,
            R.id.button_wifi to CodeType.WIFI, R.id.button_contact to CodeType.CONTACT,
            R.id.button_event to CodeType.EVENT, R.id.button_clipboard to CodeType.CLIPBOARD
        )
        for ((id, type) in buttons) {
            activity.findViewById<View>(id)!!.performClick()
            // nextStartedActivity takes the intent off Robolectric's queue, so each pass sees only
            // its own button's start.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(CodeEditActivity::class.java.name, started.component!!.className)
            assertEquals(type.name, started.getStringExtra("codeType"))
        }
    }
}
