/*
 * One-shot layout listener. On its first layout it unregisters itself, then either sets or clears
 * the label view's labelFor link according to validity, or logs the stored error when no label
 * view is found.
 */
package binder

import android.view.View
import core.LabelIdMap
import errors.ErrorCollector
import validation.LabelSpec
import views.DivLabelView

/** Points the error label at the view once the tree is laid out (see ViewBinder.bindLabelFor). */
class LayoutChangeListener(
    private val labelIds: LabelIdMap,
    private val spec: LabelSpec,
    private val view: DivLabelView,
    private val valid: Boolean,
    private val errorReporter: ErrorCollector.Reporter,
    private val error: Exception
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        v.removeOnLayoutChangeListener(this)
        val labelViewId = labelIds.findViewId(spec.labelId)
        // A -1 id skips the search from the root view, so labelView stays null and the error is
        // logged.
        val labelView = if (labelViewId != -1) view.rootView.findViewById<View>(labelViewId) else null
        if (labelView != null) {
            labelView.labelFor = if (!valid) view.id else -1
        } else {
            errorReporter.logError(error)
        }
    }
}
