package core

import ads.ui.ViewBinder
import android.view.View
import model.DivAction
import java.util.WeakHashMap

/** Subscription of a bound view (kind 0): when the view is released, its actions are unbound. */
class ViewCallback(@JvmField val kind: Int, private val binder: ViewBinder, private val view: View) : AutoCloseable {
    override fun close() {
        @Suppress("UNCHECKED_CAST")
        val actions = (binder.permission_result_callback as WeakHashMap<View, MutableSet<DivAction>>)[view] ?: return
        // Iterates a copy, so changes to the set during unbinding cannot break the loop.
        for (action in actions.toList()) {
            binder.unbindAction(action)
        }
    }
}
