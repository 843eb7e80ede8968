/*
 * Handles the two buttons of the share bottom sheet: action 0 calls share(false), any other value
 * calls share(true), and the sheet is dismissed after the share call returns.
 */
package app.qrcode.ui

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

import ru.syronix.qrvhod.ui.activities.DetailsActivity

class BottomSheetButtonListener(
    private val activity: DetailsActivity,
    private val dialog: BottomSheetDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> activity.share(false).also { dialog.dismiss() }
            else -> activity.share(true).also { dialog.dismiss() }
        }
    }
}
