package app.qrcode.ui

import app.internal.SwitchLambda
import com.google.android.material.textfield.TextInputEditText
import utils.CasUtils
import ru.syronix.qrvhod.ui.activities.CodeEditActivity
import ui.binding.TextBinding

/**
 * Clipboard form: a text field that is filled from the clipboard once the screen is resumed.
 */
internal class DelayedCodeHandler(val activity: CodeEditActivity) : CodeHandler {

    /**
     * These are set before init runs, so the root added there is already inflated.
     */
    val binding: TextBinding = TextBinding.inflate(activity.layoutInflater)
    val input: TextInputEditText = binding.input

    init {
        CodeEditActivity.addBindingRoot(activity, binding)
        input.requestFocus()
    }

    /**
     * Pastes the clipboard text into the field; the clipboard can only be read once the window has
     * focus, hence the delay after onResume.
     */
    fun onResumed() {
        SwitchLambda(this, 17).invoke()
    }

    /**
     * A blank field, including one the clipboard left empty, shows the empty-code label.
     */
    override fun send() {
        val text = CasUtils.inputText(input)
        if (text.isBlank()) {
            activity.showNameError(binding.inputLayout, input, true, true)
        } else {
            CodeEditActivity.saveCode(activity, text)
        }
    }
}
