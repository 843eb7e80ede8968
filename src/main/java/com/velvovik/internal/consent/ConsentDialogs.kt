/*
 * Builds the consent form's dialog: a bottom sheet over the given activity that cannot be
 * cancelled and shows the GDPR layout.
 */
package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import ru.syronix.qrvhod.R

/**
 * Builds the consent form's dialog.
 */
internal object ConsentDialogs {
    @JvmStatic
    fun createBottomSheetDialog(activity: Activity): Dialog =
        ConsentBottomSheet(activity).apply {
            setCancelable(false)
            setContentView(R.layout.cas_gdpr_dialog)
        }
}
