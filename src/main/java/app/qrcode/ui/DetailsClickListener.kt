/*
 * Dispatches the details screen's button clicks by the action code given at construction, each
 * code doing one job: saving or sharing the image, web-searching, copying or opening the code
 * text, toggling the default code, or deleting the record. The branches that change stored data
 * set RESULT_OK and finish the activity, so the calling screen gets a result it can react to.
 */
package app.qrcode.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

import prefs.AppPreferences
import ru.syronix.qrvhod.R
import ru.syronix.qrvhod.ui.activities.DetailsActivity
import utils.CasUtils

class DetailsClickListener(
    private val activity: DetailsActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            SAVE_IMAGE -> activity.saveImage()
            SHARE_IMAGE -> {
                // The share choice is offered in a bottom sheet whose two buttons pass 0 and 1 to
                // BottomSheetButtonListener, which shares and then dismisses the sheet.
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(2131558578)
                dialog.findViewById<MaterialButton>(2131362914)
                    ?.setOnClickListener(BottomSheetButtonListener(activity, dialog, 0))

                dialog.findViewById<MaterialButton>(2131362915)
                    ?.setOnClickListener(BottomSheetButtonListener(activity, dialog, 1))
                dialog.show()
            }
            SEARCH_CODE -> {
                // Uri.encode escapes the text so that spaces and ampersands stay inside the q
                // parameter; for example, "a b&c" becomes "a%20b%26c".
                val url = "https://www.google.com/search?q=" + Uri.encode(activity.codeText)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Starting an intent that no installed app can handle throws
                // ActivityNotFoundException, so the launch is skipped silently in that case.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }
            COPY_CONTENT -> {
                val context = v.context
                val text = activity.codeText
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is the package name, and only the plain code text is copied.
                clipboard.setPrimaryClip(ClipData.newPlainText(context.packageName, text))
            }
            OPEN_SELECTED -> {
                // The code text is parsed as a URI without encoding, so the app chosen depends on
                // its scheme; for example, an http link opens a browser.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.codeText))
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }
            SET_DEFAULT -> {
                val prefs = activity.createLoader()
                val defaultCode = activity.parseCodeData()
                // This is a toggle: if the parsed code equals the stored selected code, the
                // selection is cleared; otherwise this code becomes the selected one. A null parse
                // never counts as equal.
                val selectedEqualsDefault = defaultCode != null &&
                    defaultCode == AppPreferences(activity.applicationContext).selectedCode
                prefs.selectedCode = if (selectedEqualsDefault) null
                else activity.parseCodeData()

                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }
            else -> {
                // Any action not matched above, DELETE_CODE included, deletes the record. If the
                // code data cannot be parsed, nothing happens and the screen stays open.
                val codeData = activity.parseCodeData()
                if (codeData != null) {
                    val currentCode = activity.parseCodeData()
                    val selectedEqualsDefault = currentCode != null &&
                        currentCode == AppPreferences(activity.applicationContext).selectedCode
                    // The selection is cleared before the removal, so it does not keep pointing at
                    // the record deleted below.
                    if (selectedEqualsDefault) {
                        activity.createLoader().selectedCode = null
                    }
                    // Records are removed from the store by their timeStamp key.
                    activity.openCodeStore().editor
                        .remove(codeData.timeStamp)
                        .apply()
                    CasUtils.showToast(activity, R.string.deleted)
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
        }
    }

    /**
     * The codes are not listed in order of value, and DELETE_CODE is only reached through the else
     * branch of onClick.
     */
    companion object {
        const val DELETE_CODE = 6
        const val SET_DEFAULT = 5
        const val OPEN_SELECTED = 4
        const val COPY_CONTENT = 0
        const val SEARCH_CODE = 1
        const val SHARE_IMAGE = 3
        const val SAVE_IMAGE = 2
    }
}
