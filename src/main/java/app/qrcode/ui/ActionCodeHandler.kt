/*
 * Builds the input form for one code type and saves the code it yields. The init block picks a
 * layout by kind, adds its root to the activity and focuses the main field. send reads that field
 * and rejects it when blank. Otherwise it checks websites and phones against Android's Patterns
 * before saving. For the contact kind, the text saved is a vCard built from the name and any
 * optional fields.
 */
package app.qrcode.ui

import android.util.Patterns
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.support.VCardFieldAppender
import utils.CasUtils
import ru.syronix.qrvhod.ui.activities.CodeEditActivity
import ui.binding.InputBinding
import ui.binding.TextBinding
import kotlin.jvm.internal.Ref

/**
 * Single-field forms and the contact form, chosen by kind: 3 text, 2 website, 1 phone (tel:),
 * 0 contact (vCard).
 */
internal class ActionCodeHandler(
    val activity: CodeEditActivity,
    val kind: Int
) : CodeHandler {

    val binding: ViewBinding
    val inputLayout: TextInputLayout
    val input: TextInputEditText

    /**
     * Kind 0 inflates the contact layout, and its name field serves as the main input. Every other
     * kind inflates the single-field layout, so input and inputLayout always point at the field
     * that send checks first.
     */
    init {
        when (kind) {
            0 -> {
                val b = InputBinding.inflate(activity.layoutInflater)
                binding = b
                inputLayout = b.nameLayout
                input = b.nameField
            }
            else -> {
                val b = TextBinding.inflate(activity.layoutInflater)
                binding = b
                inputLayout = b.inputLayout
                input = b.input
            }
        }
        CodeEditActivity.addBindingRoot(activity, binding)
        input.requestFocus()
    }

    /**
     * The blank check runs before the kind is looked at, so a contact form with an empty name
     * never builds a card, whatever its other fields hold.
     */
    override fun send() {
        val text = CasUtils.inputText(input)
        // An empty field shows the empty-code label; a website or phone that does not match its
        // pattern shows the other label.
        if (text.isBlank()) {
            activity.showNameError(inputLayout, input, true, true)
            return
        }
        when (kind) {
            3 -> CodeEditActivity.saveCode(activity, text)
            2 -> if (Patterns.WEB_URL.matcher(text).matches()) {
                CodeEditActivity.saveCode(activity, text)
            } else {
                activity.showNameError(inputLayout, input, false, true)
            }
            // Only the phone form changes the saved text: a matching number 555 is saved as
            // "tel:555".
            1 -> if (Patterns.PHONE.matcher(text).matches()) {
                CodeEditActivity.saveCode(activity, "tel:$text")
            } else {
                activity.showNameError(inputLayout, input, false, true)
            }
            else -> {
                // Name Ann, phone 123 and no other field give
                // "BEGIN:VCARD\nVERSION:3.0\nN:Ann\nTEL:123\nEND:VCARD".
                val b = binding as InputBinding
                // The card sits in a Ref.ObjectRef so that each VCardFieldAppender can extend the
                // same string. The calls below run in the order organisation, phone, email,
                // address, url, with indices 0 to 4.
                val card = Ref.ObjectRef<String>()
                card.element = "BEGIN:VCARD\nVERSION:3.0\nN:$text"
                CasUtils.ifNotEmpty(CasUtils.inputText(b.orgField), VCardFieldAppender(card, CasUtils.inputText(b.orgField), 0))
                CasUtils.ifNotEmpty(CasUtils.inputText(b.phoneField), VCardFieldAppender(card, CasUtils.inputText(b.phoneField), 1))
                CasUtils.ifNotEmpty(CasUtils.inputText(b.emailField), VCardFieldAppender(card, CasUtils.inputText(b.emailField), 2))
                CasUtils.ifNotEmpty(CasUtils.inputText(b.addressField), VCardFieldAppender(card, CasUtils.inputText(b.addressField), 3))
                CasUtils.ifNotEmpty(CasUtils.inputText(b.urlField), VCardFieldAppender(card, CasUtils.inputText(b.urlField), 4))
                // END:VCARD is added only after every appender call has run, so it always comes
                // last in the saved text.
                CodeEditActivity.saveCode(activity, card.element + "\nEND:VCARD")
            }
        }
    }
}
