/*
 * Builds one of three code-edit forms inside CodeEditActivity and turns what is typed into the
 * text of a code: an email address, a calendar event or a map point, chosen by kind. The
 * constructor inflates the form, attaches its root to the activity and focuses the first field.
 * The four generic input fields hold different widgets for each kind, so send must cast each one
 * back to the type that init stored for the same kind. On valid input send passes the composed
 * text to CodeEditActivity.saveCode; otherwise it marks the offending field through
 * activity.showNameError.
 */
package app.qrcode.ui

import android.net.Uri
import android.util.Patterns
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import utils.CasUtils
import app.support.LocaleProvider
import app.ui.fab.DatePickerFragment
import ru.syronix.qrvhod.ui.activities.CodeEditActivity
import ui.binding.EmailBinding
import ui.binding.EventBinding
import ui.binding.GeoBinding
import java.text.ParsePosition
import java.text.SimpleDateFormat

/**
 * kind picks the form: 0 email, 1 event, 2 geo. init and send must use the same mapping, or the
 * casts in send fail.
 */
internal class CodeActionHandler(
     val activity: CodeEditActivity,
     val kind: Int
) : CodeHandler {

    val binding: ViewBinding
    /**
     * The field validated first and focused first: the to address, the event title or the
     * latitude.
     */
    val primaryInput: TextInputEditText
    /**
     * Holds the shared SimpleDateFormat for an event, the longitude text field for geo and the cc
     * field for email. It is typed Any so one field can carry all three.
     */
    val secondInput: Any
    /**
     * Holds the start DatePickerFragment for an event, the latitude TextInputLayout for geo and
     * the subject field for email.
     */
    val thirdInput: Any
    /**
     * Holds the end DatePickerFragment for an event, the longitude TextInputLayout for geo and the
     * body field for email.
     */
    val fourthInput: Any

    init {
        when (kind) {
            1 -> {
                val b = EventBinding.inflate(activity.layoutInflater)
                binding = b
                primaryInput = b.titleInput
                // The pickers and send share one format instance, so the text the pickers write is
                // parsed back with the same pattern and locale.
                val sdf = SimpleDateFormat("dd MMM yyyy HH:mm", LocaleProvider.defaultLocale)
                secondInput = sdf
                thirdInput = DatePickerFragment(activity, b.startInput, sdf)
                fourthInput = DatePickerFragment(activity, b.endInput, sdf)
            }
            2 -> {
                val b = GeoBinding.inflate(activity.layoutInflater)
                binding = b
                // For geo the layouts go in thirdInput and fourthInput, so send can set or clear
                // each layout's error beside its own field.
                thirdInput = b.latitudeLayout
                primaryInput = b.latitudeInput
                fourthInput = b.longitudeLayout
                secondInput = b.longitudeInput
            }
            else -> {
                val b = EmailBinding.inflate(activity.layoutInflater)
                binding = b
                primaryInput = b.toInput
                secondInput = b.ccInput
                thirdInput = b.subjectInput
                fourthInput = b.bodyInput
            }
        }
        CodeEditActivity.addBindingRoot(activity, binding)
        primaryInput.requestFocus()
    }

    override fun send() {
        when (kind) {
            0 -> {
                val address = CasUtils.inputText(primaryInput)
                val pattern = PATTERN_EMAIL
                // Only the to address is checked against Patterns.EMAIL_ADDRESS, and an empty one
                // fails before the matcher runs. Cc, subject and body are taken as typed.
                if (address.isNotEmpty() && pattern.matcher(address).matches()) {
                    val to = CasUtils.inputText(primaryInput)
                    val cc = CasUtils.inputText(secondInput as TextInputEditText)
                    val subject = CasUtils.inputText(thirdInput as TextInputEditText)
                    val body = CasUtils.inputText(fourthInput as TextInputEditText)
                    var uri = "mailto:$to"
                    val hasCc = cc.isNotEmpty()
                    val hasSubject = subject.isNotEmpty()
                    val hasBody = body.isNotEmpty()
                    if (hasCc || hasSubject || hasBody) {
                        uri = uri + "?"
                    }
                    if (hasCc) {
                        uri = uri + "cc=" + cc
                    }
                    // Each parameter after the first is joined with '&', so cc, subject and body
                    // in any combination give a well-formed query. Subject and body are
                    // percent-encoded, so '&', '?', '#' and spaces stay in their field.
                    if (hasSubject) {
                        uri = uri + (if (hasCc) "&" else "") + "subject=" + Uri.encode(subject)
                    }
                    if (hasBody) {
                        uri = uri + (if (hasCc || hasSubject) "&" else "") + "body=" + Uri.encode(body)
                    }
                    CodeEditActivity.saveCode(activity, uri)
                } else {
                    // The cast holds because this branch runs only for kind 0, which init built as
                    // an EmailBinding.
                    activity.showNameError((binding as EmailBinding).toLayout, primaryInput, false, true)
                }
            }
            1 -> {
                val eventBinding = binding as EventBinding
                val title = CasUtils.inputText(primaryInput)
                // isBlank rejects a title made only of spaces. The dates are optional.
                if (!title.isBlank()) {
                    val format = secondInput as SimpleDateFormat
                    // Both picker texts are read back with the dd MMM yyyy HH:mm format that the
                    // pickers were given; an empty or unreadable text gives null.
                    val start = format.parse(CasUtils.inputText((thirdInput as DatePickerFragment).dateField), ParsePosition(0))
                    val end = format.parse(CasUtils.inputText((fourthInput as DatePickerFragment).dateField), ParsePosition(0))
                    // iCalendar date-time format
                    val eventFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss", LocaleProvider.defaultLocale)
                    // A missing or unreadable date leaves the DTSTART or DTEND value empty, but
                    // the line itself is kept.
                    val startText = start?.let { eventFormat.format(it) } ?: ""
                    val endText = end?.let { eventFormat.format(it) } ?: ""
                    val location = CasUtils.inputText(eventBinding.locationInput)
                    // trimIndent removes the shared indent, so each property starts its own line
                    // at column 0.
                    var event = """
                        BEGIN:VEVENT
                        SUMMARY:$title
                        DTSTART:$startText
                        DTEND:$endText
                    """.trimIndent()
                    // LOCATION is added only when it is non-empty. The save call then appends
                    // END:VEVENT as the last line.
                    CasUtils.ifNotEmpty(location) { event += "\nLOCATION:$location" }
                    CodeEditActivity.saveCode(activity, event + "\nEND:VEVENT")
                } else {
                    activity.showNameError(eventBinding.titleLayout, primaryInput, true, true)
                }
            }
            else -> {
                val latitude = CasUtils.inputText(primaryInput).toDoubleOrNull()
                val longitudeInput = secondInput as TextInputEditText
                val longitude = CasUtils.inputText(longitudeInput).toDoubleOrNull()
                // Both bounds are inclusive: 90 and -180 pass, 90.5 fails.
                val isLatitudeValid = latitude != null && latitude >= -90.0 && latitude <= 90.0
                val isLongitudeValid = longitude != null && longitude >= -180.0 && longitude <= 180.0

                if (isLatitudeValid) {
                    (thirdInput as TextInputLayout).error = null
                } else {
                    // Each coordinate's error is set or cleared on its own, so one press flags
                    // both bad values. The last argument passes whether the other coordinate is
                    // valid.
                    activity.showNameError(thirdInput as TextInputLayout, primaryInput, false, isLongitudeValid)
                }

                if (isLongitudeValid) {
                    (fourthInput as TextInputLayout).error = null
                } else {
                    activity.showNameError(fourthInput as TextInputLayout, longitudeInput, false, isLatitudeValid)
                }

                if (isLatitudeValid && isLongitudeValid) {
                    // The !! cannot throw, because both checks required non-null values. Example:
                    // 10 and 20 give GEO:10.0,20.0, since a Double's string form keeps the
                    // decimal.
                    CodeEditActivity.saveCode(activity, "GEO:" + latitude!! + "," + longitude!!)
                }
            }
        }
    }

    companion object {
        private val PATTERN_EMAIL = Patterns.EMAIL_ADDRESS
    }
}
