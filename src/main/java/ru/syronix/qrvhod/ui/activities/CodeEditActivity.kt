/*
 * Builds the editor screen for one kind of code, chosen by the "codeType" intent extra and
 * defaulting to TEXT when the extra is absent. onCreate inflates the layout and then picks a
 * type-specific CodeHandler by the enum's ordinal. The companion's addBindingRoot puts a handler's
 * view binding into the content container. saveCode stores a CodeData keyed by its timestamp,
 * opens its details and closes the editor. Both helpers read lateinit fields, so they work only
 * after onCreate has run.
 */
package ru.syronix.qrvhod.ui.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.navigation.SwitchClickListener
import androidx.viewbinding.ViewBinding
import app.main.TitledActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.qrcode.ui.ActionCodeHandler
import app.qrcode.ui.CodeActionHandler
import app.qrcode.ui.CodeHandler
import app.qrcode.ui.DelayedCodeHandler
import app.qrcode.ui.PhoneSmsAction
import app.qrcode.ui.WifiAction
import app.qrcode.CodeData
import ui.binding.CodeEditBinding
import types.CodeType
import ru.syronix.qrvhod.R
import app.support.LocaleProvider
import utils.CasUtils
import java.text.SimpleDateFormat
import java.util.Date

class CodeEditActivity : TitledActivity() {

    private lateinit var binding: CodeEditBinding
    var codeHandler: CodeHandler? = null
        private set

    private lateinit var nameInput: TextInputEditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CodeEditBinding.inflate(layoutInflater)
        binding.bottomButton.setOnClickListener(SwitchClickListener(this, 15))

        setContentView(binding.root)
        nameInput = binding.codeName

        // CodeType.valueOf throws IllegalArgumentException for a name that is not a constant, so
        // only a missing extra falls back to TEXT.
        val id = intent.getStringExtra("codeType")?.let { CodeType.valueOf(it) } ?: CodeType.TEXT
        setupTitleBar(id.getTitle(this))

        // Each code type gets its own input handler
        codeHandler = when ((intent.getStringExtra("codeType")?.let { CodeType.valueOf(it) } ?: CodeType.TEXT).ordinal) {
            // The branches follow CodeType's declaration order, so reordering or inserting
            // constants changes which handler a type gets. Any ordinal above 9 throws.
            0 -> ActionCodeHandler(this, 3)
            1 -> ActionCodeHandler(this, 2)
            2 -> ActionCodeHandler(this, 1)
            3 -> CodeActionHandler(this, 0)
            4 -> PhoneSmsAction(this)
            5 -> CodeActionHandler(this, 2)
            6 -> WifiAction(this)
            7 -> ActionCodeHandler(this, 0)
            8 -> CodeActionHandler(this, 1)
            9 -> DelayedCodeHandler(this)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onResume() {
        super.onResume()

        // Give the view a moment after resuming before notifying the handler
        (codeHandler as? DelayedCodeHandler)?.let {
            // Only a DelayedCodeHandler is notified, on the main thread about 10 ms after each
            // resume.
            Handler(Looper.getMainLooper()).postDelayed({ it.onResumed() }, 10)
        }
    }

    /**
     * A false isError selects label_empty_name and a true one selects label_empty_code. Either way
     * an error text is set; this method never clears it.
     */
    fun showNameError(layout: TextInputLayout, input: TextInputEditText, isError: Boolean, requestFocus: Boolean) {
        val resourceId = when {
            !isError -> R.string.label_empty_name
            else -> R.string.label_empty_code
        }
        layout.error = getString(resourceId)
        if (requestFocus) {
            input.requestFocus()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun addBindingRoot(activity: CodeEditActivity, binding: ViewBinding) {
            activity.binding.content.apply { this.addView(binding.root) }
        }

        @JvmStatic
        fun saveCode(activity: CodeEditActivity, code: String) {
            // The key has one-second resolution. Two saves within the same second give the same
            // key, and the second save replaces the first entry.
            val date = SimpleDateFormat("yyyyMMdd_HHmmss", LocaleProvider.defaultLocale).format(Date())
            val item = CodeData(code, 2, date)
            item.name = CasUtils.inputText(activity.nameInput)
            val editor = activity.openCodeStore().editor
            editor.putString(item.timeStamp, item.toJson())
            // apply commits in the background, so the details screen opens without waiting for the
            // disk write.
            editor.apply()
            item.toString()
            item.openDetails(activity, null)
            // Finishing after opening details means Back from the details screen skips this
            // editor.
            activity.finish()
        }
    }
}
