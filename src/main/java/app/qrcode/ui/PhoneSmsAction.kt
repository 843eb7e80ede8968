/*
 * Builds the phone-and-message form and turns it into an smsto text for CodeEditActivity.saveCode.
 * The form is attached and the phone field focused at construction. send checks the number against
 * Patterns.PHONE and marks the phone field when the check fails.
 */
package app.qrcode.ui

import android.util.Patterns
import com.google.android.material.textfield.TextInputEditText
import utils.CasUtils
import ru.syronix.qrvhod.ui.activities.CodeEditActivity
import ui.binding.FormBinding

internal class PhoneSmsAction(val activity: CodeEditActivity) : CodeHandler {
    val binding: FormBinding = FormBinding.inflate(activity.layoutInflater)
    val phoneInput: TextInputEditText = binding.phoneInput
    val messageInput: TextInputEditText = binding.messageInput

    init {
        CodeEditActivity.addBindingRoot(activity, binding)
        phoneInput.requestFocus()
    }

    override fun send() {
        val phone = CasUtils.inputText(phoneInput)
        val pattern = PATTERN_PHONE
        if (phone.isNotEmpty() && pattern.matcher(phone).matches()) {
            val message = CasUtils.inputText(messageInput)
            var smsUri = "smsto"
            // phone is non-empty here, so this append always runs. Example: 123 and hi give
            // smsto:123:hi, and an empty message gives smsto:123.
            CasUtils.ifNotEmpty(phone) { smsUri += ":$it" }
            CasUtils.ifNotEmpty(message) { smsUri += ":$it" }
            CodeEditActivity.saveCode(activity, smsUri)
        } else {
            activity.showNameError(binding.phoneLayout, phoneInput, false, true)
        }
    }

    companion object {
        private val PATTERN_PHONE = Patterns.PHONE
    }
}
