package views

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView

/** Text view of a div label. */
open class DivLabelView(context: Context) : TextView(context) {
    /** The drawable the view draws as its background, if any. */
    val nativeBackground: Drawable?
        get() = background
}
