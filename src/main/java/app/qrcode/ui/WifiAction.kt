/*
 * Builds the Wi-Fi form and turns it into a WIFI: network text for CodeEditActivity.saveCode. init
 * takes the fields from the binding, wires the security dropdown and focuses the SSID field. A
 * dropdown pick goes through SecurityTypeListener, which sets securityType and calls
 * updatePasswordFieldState to hide or show the password field. send checks the name and the
 * password for the chosen type and saves only when both pass.
 */
package app.qrcode.ui

import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import utils.CasUtils
import ru.syronix.qrvhod.ui.activities.CodeEditActivity
import ui.binding.WifiBinding

internal class WifiAction(val activity: CodeEditActivity) : CodeHandler {

    val ssidLayout: TextInputLayout
    val ssidInput: TextInputEditText
    val passwordLayout: TextInputLayout
    val passwordInput: TextInputEditText
    val hiddenCheckBox: CheckBox
    /**
     * Starts as WPA and changes only through SecurityTypeListener. send reads it to choose the
     * password rule and the T field.
     */
    var securityType = SecurityType.WPA

    init {
        val binding = WifiBinding.inflate(activity.layoutInflater)
        ssidLayout = binding.ssidLayout
        ssidInput = binding.ssidInput
        passwordLayout = binding.passwordLayout
        passwordInput = binding.passwordInput
        hiddenCheckBox = binding.hiddenCheckBox
        setupSecurityDropdown(binding.securityTypeInput)
        CodeEditActivity.addBindingRoot(activity, binding)
        ssidInput.requestFocus()
    }

    private fun setupSecurityDropdown(dropdown: AutoCompleteTextView) {
        val securities = activity.resources.getStringArray(2130903046)
        val defaultSecurity = securities.first()
        dropdown.setAdapter(ArrayAdapter(activity, 2131558629, securities))
        dropdown.onItemClickListener = SecurityTypeListener(this)
        // Passing false as the filter shows the default entry without narrowing the dropdown list
        // down to the matching entry.
        dropdown.setText(defaultSecurity, false)
    }

    fun updatePasswordFieldState() {
        val layout = passwordLayout
        // NOPASS hides the field and empties it, so a password typed earlier does not reach the
        // saved text.
        if (securityType == SecurityType.NOPASS) {
            layout.visibility = View.GONE
            layout.error = null
            layout.helperText = ""
            passwordInput.setText("")
        } else {
            val helperText = if (securityType == SecurityType.WPA) {
                activity.getString(2132017395)
            } else {
                ""
            }
            layout.helperText = helperText
            layout.visibility = View.VISIBLE
        }
    }

    override fun send() {
        val ssid = CasUtils.inputText(ssidInput)
        val password = CasUtils.inputText(passwordInput)
        val isSsidValid = !ssid.isBlank()
        val isPasswordValid = when (securityType) {
            // WPA needs at least 8 characters, WEP at least one, and NOPASS none.
            SecurityType.WPA -> password.length >= 8
            SecurityType.WEP -> password.length > 0
            else -> true
        }

        if (isSsidValid) {
            ssidLayout.error = null
        } else {
            // Both fields are checked on every press, so each wrong field is flagged at once. The
            // last argument passes whether the other field is valid.
            activity.showNameError(ssidLayout, ssidInput, true, isPasswordValid)
        }
        if (isPasswordValid) {
            passwordLayout.error = null
        } else {
            activity.showNameError(passwordLayout, passwordInput, false, isSsidValid)
        }

        if (isSsidValid && isPasswordValid) {
            val isHidden = hiddenCheckBox.isChecked
            // SSID Home, WPA, password secret12 and not hidden give
            // "WIFI:S:Home;T:WPA;P:secret12;H:false;". The P field is left out when the password
            // is empty. A backslash, ';', ',', ':' or '"' in the name or password is escaped
            // with a backslash.
            val escape = { text: String -> text.replace(Regex("[\\\\;,:\"]")) { "\\" + it.value } }
            var wifi = "WIFI:S:" + escape(ssid) + ";T:" + securityType.name + ';'
            // Under NOPASS the hidden field was emptied when that type was chosen, so P is left
            // out.
            CasUtils.ifNotEmpty(password) { wifi += "P:${escape(it)};" }
            // H is written as the Boolean's text, true or false.
            CodeEditActivity.saveCode(activity, wifi + "H:" + isHidden + ";")
        }
    }
}
