package app.qrcode.ui

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

import codes.CodeParser

/**
 * Bottom-sheet button of the scan sheet: asks for the camera (then the scanner opens) or the gallery
 * permission (then the image picker opens), and closes the sheet.
 */
class DialogDismissListener(
    private val dialog: BottomSheetDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // CODE_DEFAULT asks for the camera; any other action, CODE_DARK included, for the
            // gallery.
            CODE_DEFAULT -> CodeParser.requestPermissions(camera = true, fromSheet = true)
            else -> CodeParser.requestPermissions(camera = false, fromSheet = true)
        }
        // The sheet is dismissed after the request, whichever button was tapped.
        dialog.dismiss()
    }

    companion object {
        const val CODE_DEFAULT = 0
        const val CODE_DARK = 1
    }
}
