package binding

import core.DivView
import expressions.ExpressionResolver

/** Binds the selection of a div: its actions go to [dispatcher] within [context]. */
class SelectionBinder(@JvmField val dispatcher: ActionDispatcher, @JvmField val context: Context) {

    /** The view being bound and the resolver of its expressions. */
    class Context(@JvmField val divView: DivView, @JvmField val expressionResolver: ExpressionResolver)
}
