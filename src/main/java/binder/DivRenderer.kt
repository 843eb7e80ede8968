package binder

import android.graphics.drawable.Drawable
import core.DivBindingContext
import expressions.ExpressionResolver
import model.DivBase
import views.DivLabelView
import widget.CallbackView

/** Puts the div's background on its view. */
open class DivRenderer {
    /** Shows [drawable] (null: none) as the target's background. */
    open fun applyBackgroundDrawable(
        drawable: Drawable?,
        target: DivLabelView,
        ctx: DivBindingContext,
        callbackView: CallbackView?,
        div: DivBase,
        oldDiv: DivBase?
    ) {
        target.background = drawable
    }

    companion object {
        /** Keeps the background tint following the div's color while the view holds the subscription. */
        @JvmStatic
        fun bindBackground(target: DivLabelView, div: DivBase, oldDiv: DivBase?, resolver: ExpressionResolver, callbackView: CallbackView?) {
            // Without a native background color there is nothing to follow.
            val color = div.nativeBackground?.color ?: return
            // No subscription without a callback view to hold it, or when the old div had the very
            // same color object, so rebinding adds none.
            if (callbackView == null || oldDiv?.nativeBackground?.color === color) return
            callbackView.addSubscription(color.observe(resolver) { target.nativeBackground?.setTint(it.toInt()) })
        }
    }
}
