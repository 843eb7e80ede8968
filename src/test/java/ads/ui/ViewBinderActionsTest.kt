/*
 * Checks that ViewBinder.bindActions keeps one isEnabled observation per action while actions move
 * between views. Flag records every observer it hands out and whether each one was closed.
 * BoundView records the subscriptions the binder adds to it. The test binds overlapping action
 * lists twice, then rebinds one action to a second view, and finally fires and releases the
 * remaining observation.
 */
package ads.ui

import android.content.Context
import android.view.View
import core.DivContext
import core.DivView
import core.LabelIdMap
import core.ViewComponent
import expressions.Expression
import expressions.ExpressionResolver
import model.DivAction
import model.DivItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import widget.CallbackView
import java.util.WeakHashMap

@RunWith(RobolectricTestRunner::class)
class ViewBinderActionsTest {
    /** An isEnabled expression that records its observers and whether each was closed. */
    class Flag : Expression<Boolean>() {
        /**
         * One entry per observe call, kept in call order, so a test can invoke a given observer
         * directly.
         */
        val observers = ArrayList<(Boolean) -> Unit>()
        val closed = ArrayList<Boolean>()

        override fun evaluate(resolver: ExpressionResolver) = true

        override fun observe(resolver: ExpressionResolver, observer: (Boolean) -> Unit): AutoCloseable {
            observers.add(observer)
            // The index is read before the add, so each closeable marks its own entry and later
            // calls leave earlier entries alone.
            val index = closed.size
            closed.add(false)
            return AutoCloseable { closed[index] = true }
        }
    }

    /**
     * Collects subscriptions instead of closing them, so the test decides when the view is
     * released.
     */
    class BoundView(context: Context) : View(context), CallbackView {
        val subscriptions = ArrayList<AutoCloseable>()

        override fun addSubscription(subscription: AutoCloseable) {
            subscriptions.add(subscription)
        }
    }

    /**
     * A stub host whose setVariable does nothing and whose divData is null.
     */
    private val divView = object : DivView {
        override val dataTag = "tag"
        override val divData: Any? = null
        override val viewComponent = ViewComponent(LabelIdMap())

        override fun setVariable(name: String, value: String) {}
    }

    /**
     * Reads the binder's map from view to the set of actions bound to it, through the field name
     * as it stands.
     */
    @Suppress("UNCHECKED_CAST")
    private fun actionsOf(binder: ViewBinder, view: View) =
        (binder.permission_result_callback as WeakHashMap<View, MutableSet<DivAction>>)[view]

    @Test
    fun bindActionsKeepsDropsAndAddsObservers() {
        val binder = ViewBinder(DivContext(), DivContext())
        val context = RuntimeEnvironment.getApplication()
        val view = BoundView(context)
        val other = BoundView(context)
        val resolver = ExpressionResolver()
        // Three separate Flag instances, so every action below has its own observation record.
        val (a, b, c) = List(3) { Flag() }
        val (actionA, actionB, actionC) = listOf(a, b, c).map { DivAction(it) }

        binder.bindActions(view, divView, resolver, DivItem(), listOf(actionA, actionB))
        // B is in both lists and C only in the second, so the second call must close A's
        // observation, keep B's and open one for C.
        binder.bindActions(view, divView, resolver, DivItem(), listOf(actionB, actionC))
        // The view is subscribed once; A is dropped, B keeps its first observer, C is added.
        assertEquals(1, view.subscriptions.size)
        assertEquals(listOf(true), a.closed)
        assertEquals(listOf(false), b.closed)
        assertEquals(listOf(false), c.closed)
        assertEquals(setOf(actionB, actionC), actionsOf(binder, view))

        // An action bound to another view leaves the first one.
        binder.bindActions(other, divView, resolver, DivItem(), listOf(actionC))
        // C's first observation is closed and a new one is opened for the other view, so C now has
        // two entries, the second still open.
        assertEquals(listOf(true, false), c.closed)
        assertEquals(setOf(actionB), actionsOf(binder, view))
        assertEquals(setOf(actionC), actionsOf(binder, other))

        // The observer follows isEnabled; releasing the view unbinds its actions.
        b.observers.single().invoke(false)
        // Passing false to B's observer must disable the view that B's action is bound to.
        assertFalse(view.isEnabled)
        view.subscriptions.single().close()
        // Closing the view's single subscription closes B's observation and leaves an empty action
        // set for that view.
        assertEquals(listOf(true), b.closed)
        assertTrue(actionsOf(binder, view)!!.isEmpty())
    }
}
