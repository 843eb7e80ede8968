package utils

import android.view.Gravity
import android.view.View
import model.HorizontalAlignment
import app.style.VerticalAlignment
import widget.CallbackView

object ViewUtils {
    /** The view itself or its nearest parent that keeps subscriptions, or null. */
    @JvmStatic
    fun callbackViewOf(view: View): CallbackView? {
        // The walk holds Any? because parent is a ViewParent. It stops at the first parent that is
        // not a View.
        var current: Any? = view
        while (current != null) {
            if (current is CallbackView) return current
            current = (current as? View)?.parent
        }
        return null
    }

    /** Gravity for the alignments; a missing one means start and top. */
    @JvmStatic
    fun gravityOf(horizontal: HorizontalAlignment?, vertical: VerticalAlignment?): Int {
        // null, START and any other value all give START.
        val h = when (horizontal) {
            HorizontalAlignment.LEFT -> Gravity.LEFT
            HorizontalAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
            HorizontalAlignment.RIGHT -> Gravity.RIGHT
            HorizontalAlignment.END -> Gravity.END
            else -> Gravity.START
        }
        val v = when (vertical) {
            VerticalAlignment.CENTER -> Gravity.CENTER_VERTICAL
            VerticalAlignment.BOTTOM -> Gravity.BOTTOM
            else -> Gravity.TOP
        }
        // Example: CENTER with BOTTOM gives CENTER_HORIZONTAL or BOTTOM.
        return h or v
    }
}
