package com.velvovik.adapters

import ads.ui.AdSize
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Builds the view of a native ad from its title and body text, at least [size] wide and high, as
 * the Mintegral content does.
 */
fun nativeTextView(context: Context, title: String?, body: String?, size: AdSize): View {
    val layout = LinearLayout(context)
    layout.orientation = LinearLayout.VERTICAL
    // A null title or body gives an empty TextView.
    layout.addView(TextView(context).apply { text = title })
    layout.addView(TextView(context).apply { text = body })
    // Minimums only; the layout can still grow past the size for longer text.
    layout.minimumWidth = size.widthInPixels(context)
    layout.minimumHeight = size.heightInPixels(context)
    return layout
}
