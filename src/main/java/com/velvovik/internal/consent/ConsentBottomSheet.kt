package com.velvovik.internal.consent

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup

/**
 * A dialog at the bottom of the screen, as a bottom sheet.
 */
internal class ConsentBottomSheet(activity: Activity) : Dialog(activity) {

    /** Lets a drag on the form's web view close the sheet. */
    @JvmField
    var closeFromDrugOnWebView = false

    @JvmField
    val viewActions = ViewActions()

    override fun onStart() {
        super.onStart()
        // Applied on every start, after the content view is set, so the dialog spans the full
        // width at the bottom.
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Drag behaviour of the sheet: enabled, and its state (3 expanded). */
    class ViewActions {
        @JvmField
        var enabled = true

        @JvmField
        var state = 4

        /**
         * Stores any mode as it is, with no check of its range.
         */
        fun setMode(mode: Int) {
            state = mode
        }
    }
}
