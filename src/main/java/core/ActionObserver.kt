package core

import ads.ui.ViewBinder
import android.view.View
import expressions.ExpressionResolver
import model.DivAction
import model.DivItem

/** Follows an action's isEnabled: the bound view is enabled while the action is. */
class ActionObserver(
    @JvmField val binder: ViewBinder,
    @JvmField val divView: DivView,
    @JvmField val resolver: ExpressionResolver,
    private val view: View,
    @JvmField val div: DivItem,
    @JvmField val action: DivAction
) : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) {
        // Runs on each new value of isEnabled, so the view follows it without a rebind.
        view.isEnabled = enabled
    }
}
