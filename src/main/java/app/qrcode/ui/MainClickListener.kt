/*
 * Dispatches the main screen's clicks by action code: clearing the current selection, opening
 * history, opening settings, or showing the QR code style sheet. Clearing and the style sheet both
 * act on MainActivity.currentFragment. That fragment must be a DocumentFragment or a
 * QRCodeFragment, because any other non-null fragment is cast to QRCodeFragment and would throw.
 */
package app.qrcode.ui

import android.content.Intent
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.CollectionActivity
import ru.syronix.qrvhod.ui.activities.MainActivity
import ru.syronix.qrvhod.ui.activities.SettingsActivity
import ru.syronix.qrvhod.ui.fragments.DocumentFragment
import ru.syronix.qrvhod.ui.fragments.QRCodeFragment

class MainClickListener(
    private val activity: MainActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            DELETE_CODE -> {
                // Tab 0 holds the selected QR code and any other tab holds the selected document,
                // so only the current tab's selection is cleared.
                if (activity.selectedTab == 0) {
                    activity.createLoader().selectedCode = null
                } else {
                    activity.createLoader().selectedDocumentUri = null
                }
                // The delete button is hidden, and the visible page is redrawn from its model's
                // current value without restarting the activity.
                activity.animateDeleteButton(show = false)
                val holder = MainActivity.currentFragment
                // With no current fragment, the redraw is skipped.
                if (holder != null) {
                    // The holder is the resumed page: the documents page or the QR code page
                    when (holder) {
                        is DocumentFragment -> {
                            holder.showDocument(holder.getMainModel().selectedDocumentUri)
                        }
                        else -> {
                            val fragment = holder as QRCodeFragment
                            fragment.showQrCode(fragment.getMainModel().selectedCode)
                        }
                    }
                }
            }
            OPEN_HISTORY -> {
                val intent = Intent(activity, CollectionActivity::class.java)
                intent.putExtra("showDetails", true)
                activity.startActivity(intent)
            }
            OPEN_SETTINGS -> SettingsActivity.start(activity)
            else -> {
                // OPEN_CODE and every other unmatched action reach this branch. The page's
                // floating menu, when present, is collapsed before the style sheet is shown.
                val holder = MainActivity.currentFragment
                if (holder != null) {
                    when (holder) {
                        is DocumentFragment -> holder.fabMenu?.animateToggle(false)
                        else -> (holder as QRCodeFragment).fabMenu?.animateToggle(false)
                    }
                }
                // Each sheet button gets its own DialogDismissListener, which applies the chosen
                // style and then dismisses this dialog.
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(R.layout.dialog_bottom_main)
                dialog.findViewById<MaterialButton>(R.id.bottom_sheet_button_default)
                    ?.setOnClickListener(DialogDismissListener(dialog, DialogDismissListener.CODE_DEFAULT))

                dialog.findViewById<MaterialButton>(R.id.bottom_sheet_button_dark)
                    ?.setOnClickListener(DialogDismissListener(dialog, DialogDismissListener.CODE_DARK))
                dialog.show()
            }
        }
    }

    companion object {
        const val DELETE_CODE = 0
        const val OPEN_HISTORY = 1
        const val OPEN_SETTINGS = 2
        const val OPEN_CODE = 3
    }
}
