package dialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

object DialogUtils {
    /** Shows the message with an OK button that runs [listener], and a cancel button. */
    @JvmStatic
    fun showDialog(context: Context, messageId: Int, listener: DialogInterface.OnClickListener): AlertDialog {
        // Cancel has no listener, so it only dismisses; the dialog is already shown when returned.
        return AlertDialog.Builder(context)
            .setMessage(messageId)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
