/*
 * Shows TEXT-kind ViewValues in a TextView, blanks the text on unbind, and matches a value when
 * its content equals the shown text.
 */
package com.yandex.mobile.ads.impl

import android.widget.TextView

class TextValueViewHolder(view: TextView) : ValueViewHolder<TextView, ViewValue>(view) {

    /**
     * Values of any other kind leave the current text as it is.
     */
    override fun bind(view: TextView, value: ViewValue) {
        if (ViewValue.ValueKind.TEXT == value.kind) {
            view.text = value.content
        }
    }

    override fun unbind(view: TextView) {
        // The text is cleared before the base unbind runs.
        view.text = ""
        super.unbind(view)
    }

    override fun matches(view: TextView, value: ViewValue): Boolean {
        return matchesText(view, value)
    }

    companion object {
        // Values that are not text always match; text values must equal the shown text.
        @JvmStatic
        fun matchesText(view: TextView, value: ViewValue): Boolean {
            if (ViewValue.ValueKind.TEXT != value.kind) {
                return true
            }
            return view.text.toString() == value.content
        }
    }
}
