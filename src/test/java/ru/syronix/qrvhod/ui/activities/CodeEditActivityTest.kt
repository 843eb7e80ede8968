/*
 * Drives CodeEditActivity under Robolectric. Each test builds the form for one CodeType through
 * the "codeType" extra, types into its fields, presses the bottom button and reads back the code
 * that the started DetailsActivity receives as JSON. One successful send is checked three ways at
 * once: the code reaches the details screen, it is in CodeStore, and the form finishes, so every
 * assertion on content also proves the code was saved. A refused form starts nothing, which send
 * turns into null, and the test then checks the error on the matching TextInputLayout.
 */
package ru.syronix.qrvhod.ui.activities

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import app.qrcode.CodeData
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.google.zxing.client.result.ResultParser
import com.google.zxing.client.result.WifiParsedResult
import com.velvovik.internal.impl.CodeStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ru.syronix.qrvhod.R
import types.CodeType
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar

/** Each code form builds its code text, saves it and opens its details; empty forms show errors. */
@RunWith(RobolectricTestRunner::class)
class CodeEditActivityTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs the full create, start and resume cycle with the type's enum name as the "codeType"
     * extra, the same extra GenerationActivityTest expects the type buttons to send.
     */
    private fun form(type: CodeType): CodeEditActivity = Robolectric.buildActivity(
        CodeEditActivity::class.java,
        Intent(context, CodeEditActivity::class.java).putExtra("codeType", type.name)
    ).setup().get()

    /**
     * Returns the activity itself so calls chain as form(...).fill(...).send(). Each pair is a
     * view id and the text set into that EditText, and an id that the form's layout lacks fails on
     * the !!.
     */
    private fun CodeEditActivity.fill(vararg fields: Pair<Int, String>) = apply {
        fields.forEach { (id, text) -> findViewById<EditText>(id)!!.setText(text) }
    }

    /** Sends the form and returns the code that the opened details screen shows. */
    private fun CodeEditActivity.send(): CodeData? {
        // The started intent is read right after the click with no looper idling, so the send path
        // must start the activity during the click for this helper to see it.
        findViewById<View>(R.id.bottom_button)!!.performClick()
        // No started activity means the form refused to send; returning null here lets the error
        // tests go on to check the field errors.
        val started = shadowOf(this).nextStartedActivity ?: return null
        assertEquals(DetailsActivity::class.java.name, started.component!!.className)
        val code = CodeData.fromJson(started.getStringExtra("codeData")!!)!!
        // Codes made by the forms carry type 2, while the hand-built codes in the other tests pass
        // 1 as the second argument.
        assertEquals(2, code.type)
        // Equality with a stored item needs the store and the details intent to hold the same
        // code, timestamp included.
        assertTrue(CodeStore(context).loadItems().any { it == code })
        // A successful send also closes the form.
        assertTrue(isFinishing)
        return code
    }

    /**
     * Shorthand for tests that only care about the text of the code, not its name.
     */
    private fun sent(type: CodeType, vararg fields: Pair<Int, String>) = form(type).fill(*fields).send()!!.content

    @Test
    fun singleFieldAndContactForms() {
        // The code_name field becomes the code's name and is not part of its content.
        val text = form(CodeType.TEXT).fill(R.id.code_name to "Note", R.id.form_input to "hello").send()!!
        assertEquals("hello", text.content)
        assertEquals("Note", text.name)
        // Website content is kept exactly as typed, while the phone form adds the tel: scheme.
        assertEquals("https://example.com", sent(CodeType.WEBSITE, R.id.form_input to "https://example.com"))
        assertEquals("tel:+123456789", sent(CodeType.PHONE, R.id.form_input to "+123456789"))
        // The vCard lists N, ORG and TEL in that order, not in the order the fields were filled.
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nN:Ann\nORG:Acme\nTEL:123\nEND:VCARD",
            sent(CodeType.CONTACT, R.id.contact_name to "Ann", R.id.contact_phone to "123", R.id.contact_org to "Acme"))
    }

    @Test
    fun mailSmsLocationForms() {
        // Subject comes before body, and each query part appears only when its field has text, as
        // the next two sends show.
        assertEquals("mailto:a@b.com?subject=Hi&body=Text",
            sent(CodeType.EMAIL, R.id.email_to to "a@b.com", R.id.email_subject to "Hi", R.id.email_body to "Text"))
        assertEquals("mailto:a@b.com?body=Text", sent(CodeType.EMAIL, R.id.email_to to "a@b.com", R.id.email_body to "Text"))
        assertEquals("mailto:a@b.com?subject=Hi", sent(CodeType.EMAIL, R.id.email_to to "a@b.com", R.id.email_subject to "Hi"))
        // '&', '?', '#' and spaces stay inside their field.
        assertEquals("mailto:a@b.com?subject=Q%26A%3F&body=Tea%20%23time",
            sent(CodeType.EMAIL, R.id.email_to to "a@b.com", R.id.email_subject to "Q&A?", R.id.email_body to "Tea #time"))
        // SMS content is smsto:, the number, a colon and the message.
        assertEquals("smsto:12345:Hi", sent(CodeType.SMS, R.id.sms_phone to "12345", R.id.sms_message to "Hi"))
        // Latitude then longitude after the GEO: prefix, kept as typed with sign and decimals.
        assertEquals("GEO:10.5,-20.25", sent(CodeType.LOCATION, R.id.latitude to "10.5", R.id.longitude to "-20.25"))
    }

    @Test
    fun wifiForm() {
        // With no security picked the form writes T:WPA, and the unchecked hidden box gives
        // H:false; every field ends with ';'.
        assertEquals("WIFI:S:Home;T:WPA;P:secret12;H:false;",
            sent(CodeType.WIFI, R.id.wifi_ssid to "Home", R.id.wifi_password to "secret12"))

        val activity = form(CodeType.WIFI).fill(R.id.wifi_ssid to "Cafe", R.id.wifi_password to "old")
        activity.findViewById<CheckBox>(R.id.wifi_hidden)!!.isChecked = true
        // Picking the third security entry (NOPASS) hides and clears the password.
        val dropdown = activity.findViewById<android.widget.AutoCompleteTextView>(R.id.wifi_security)!!
        // Calls the dropdown's item listener directly with position and id 2, the same path a tap
        // on the list takes; parent and view are null, so the listener must not use them.
        dropdown.onItemClickListener.onItemClick(null, null, 2, 2)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.wifi_password_layout)!!.visibility)
        // With NOPASS the P: part is left out entirely, and the checked box gives H:true.
        assertEquals("WIFI:S:Cafe;T:NOPASS;H:true;", activity.send()!!.content)

        // A scanner reads back the name and password that hold the format's separators.
        val escaped = sent(CodeType.WIFI, R.id.wifi_ssid to "My;Net", R.id.wifi_password to "pa:ss,w\\rd\"")
        // The round trip through zxing's WIFI parser is what proves the separators were escaped;
        // the test does not fix the exact escaped text.
        val read = ResultParser.parseResult(Result(escaped, null, null, BarcodeFormat.QR_CODE)) as WifiParsedResult
        assertEquals("My;Net", read.ssid)
        assertEquals("pa:ss,w\\rd\"", read.password)
    }

    @Test
    fun eventFormWithPickers() {
        val activity = form(CodeType.EVENT).fill(R.id.event_title to "Party", R.id.event_location to "Home")
        // Tapping the start field opens a date picker, and confirming it opens a time picker; the
        // looper must idle after each step for the next dialog to exist.
        activity.findViewById<View>(R.id.event_start)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // 15 January 2025 at 10:30 is picked, which must come out as DTSTART:20250115T103000,
        // seconds always 00.
        date.updateDate(2025, Calendar.JANUARY, 15)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val time = ShadowDialog.getLatestDialog() as TimePickerDialog
        time.updateTime(10, 30)
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The field shows dates as "dd MMM yyyy HH:mm" in the default locale, so the expected text
        // is formatted the same way instead of hard-coding a month name.
        val format = SimpleDateFormat("dd MMM yyyy HH:mm", java.util.Locale.getDefault())
        val start = activity.findViewById<EditText>(R.id.event_start)!!.text.toString()
        assertEquals(format.format(SimpleDateFormat("yyyyMMddHHmm").parse("202501151030")!!), start)
        // The end time is filled by the form itself, so the test reads it from its field and
        // converts it to the yyyyMMdd'T'HHmmss form rather than predicting it.
        val end = SimpleDateFormat("yyyyMMdd'T'HHmmss").format(format.parse(activity.findViewById<EditText>(R.id.event_end)!!.text.toString())!!)

        // Order is SUMMARY, DTSTART, DTEND, then LOCATION.
        assertEquals("BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20250115T103000\nDTEND:$end\nLOCATION:Home\nEND:VEVENT",
            activity.send()!!.content)

        // Emptied date fields leave DTSTART and DTEND empty.
        val noDates = form(CodeType.EVENT).fill(R.id.event_title to "Meet", R.id.event_start to "", R.id.event_end to "")
        // The event form keeps the empty DTSTART and DTEND keys but drops the LOCATION line when
        // that field is blank.
        assertEquals("BEGIN:VEVENT\nSUMMARY:Meet\nDTSTART:\nDTEND:\nEND:VEVENT", noDates.send()!!.content)
    }

    @Test
    fun clipboardFormPastesClipboard() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard is set before the form is built so the form can read it when it starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("test", "copied text"))
        val activity = form(CodeType.CLIPBOARD)
        // The field is filled through the main looper, not during setup; running it for 20 ms lets
        // that happen before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        assertEquals("copied text", activity.findViewById<EditText>(R.id.form_input)!!.text.toString())
        assertEquals("copied text", activity.send()!!.content)
    }

    @Test
    fun emptyFormsShowErrorsAndSaveNothing() {
        val text = form(CodeType.TEXT)
        assertNull(text.send())
        // An empty text form marks its one field with the label_empty_code message.
        assertEquals(context.getString(R.string.label_empty_code), text.findViewById<TextInputLayout>(R.id.form_input_layout)!!.error)

        val event = form(CodeType.EVENT)
        assertNull(event.send())
        // For events only the title is required; the error sits on the title's layout.
        assertEquals(context.getString(R.string.label_empty_code), event.findViewById<TextInputLayout>(R.id.event_title_layout)!!.error)

        // The five-letter password is refused, while the eight-letter one in wifiForm passed; it
        // gets label_empty_name on its own field, and the empty SSID gets label_empty_code.
        val wifi = form(CodeType.WIFI).fill(R.id.wifi_password to "short")
        assertNull(wifi.send())
        assertEquals(context.getString(R.string.label_empty_code), wifi.findViewById<TextInputLayout>(R.id.wifi_ssid_layout)!!.error)
        assertEquals(context.getString(R.string.label_empty_name), wifi.findViewById<TextInputLayout>(R.id.wifi_password_layout)!!.error)

        // A recipient with no address shape is refused too; only the missing start and empty store
        // are checked here, not a message.
        val mail = form(CodeType.EMAIL).fill(R.id.email_to to "not mail")
        assertNull(mail.send())
        // The store is checked once, after all four refusals, so it covers every form in this
        // test.
        assertTrue(CodeStore(context).loadItems().isEmpty())
    }
}
