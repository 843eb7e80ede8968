/*
 * Applies the choice made in the QR code style bottom sheet: CODE_DEFAULT sets useWhiteQRCode to
 * true, and any other action sets it to false. Both refresh the UI.
 */
package app.qrcode.ui

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

import ru.syronix.qrvhod.ui.activities.SettingsActivity

class DialogDismissListener(
    private val dialog: BottomSheetDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            CODE_DEFAULT -> SettingsActivity.update(useWhiteQRCode = true, updateUI = true)
            else -> SettingsActivity.update(useWhiteQRCode = false, updateUI = true)
        }
        // Dismissing after the update closes the sheet whichever button was tapped.
        dialog.dismiss()
    }

    companion object {
        const val CODE_DEFAULT = 0
        const val CODE_DARK = 1
    }
}
