package binding

import core.DivView
import expressions.ExpressionResolver
import model.DivAction

/** Runs div actions with [handler], which gets each action, its view and the reason. */
class ActionDispatcher(private val handler: (DivAction, DivView, String) -> Unit) {

    companion object {
        /**
         * Hands every enabled action of [actions] to the dispatcher's handler in list order;
         * actions whose isEnabled is false in [resolver] are skipped.
         */
        @JvmStatic
        fun dispatch(dispatcher: ActionDispatcher, view: DivView, resolver: ExpressionResolver, actions: List<*>, reason: String) {
            for (action in actions) {
                // Any element that is not a DivAction throws ClassCastException, and later actions
                // do not run.
                action as DivAction
                if (action.isEnabled.evaluate(resolver)) {
                    dispatcher.handler(action, view, reason)
                }
            }
        }
    }
}
