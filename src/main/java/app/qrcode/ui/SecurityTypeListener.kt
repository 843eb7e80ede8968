/*
 * Maps a dropdown pick to a SecurityType by its position, so the order of the string array must
 * match the order of the enum. It then makes WifiAction refresh the password field.
 */
package app.qrcode.ui

import android.view.View
import android.widget.AdapterView

internal class SecurityTypeListener(val owner: WifiAction) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val newSecurityType = SecurityType.values()[position]
        val action = owner
        action.securityType = newSecurityType
        action.updatePasswordFieldState()
    }
}
