/*
 * Tests two-way binding between a tracked variable and a view field through a VariableBinder whose
 * formatValue prefixes "n=". Field records every value pushed into it in `shown`. Its `type` feeds
 * values to the listeners the binder registered. The tracker comes from the provider under "card",
 * the view's data tag. Values set on the tracker reach the field; typed values are formatted and
 * written back once; closing the subscription stops further updates.
 */
package app.variables

import core.DivView
import core.LabelIdMap
import core.ViewComponent
import errors.ErrorCollector
import expressions.ValueCollector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import runtime.VariableControllerProvider
import subscriptions.Subscription

class VariableBinderTest {
    /** A view field: values typed in go to the listeners, values shown are recorded. */
    class Field : ValueCollector {
        val listeners = ArrayList<(Any?) -> Unit>()
        val shown = ArrayList<Any?>()
        override fun add(listener: (Any?) -> Unit) {
            listeners += listener
        }
        override fun onValueChanged(value: Any?) {
            shown += value
        }
        /**
         * Calls every listener the binder added, as a user edit would.
         */
        fun type(value: Any?) = listeners.forEach { it(value) }
    }

    class View(override val divData: Any?) : DivView {
        override val dataTag = "card"
        override val viewComponent = ViewComponent(LabelIdMap())
        override fun setVariable(name: String, value: String) {}
    }

    private val errors = ErrorCollector()
    private val controllers = VariableControllerProvider()
    private val binder = object : VariableBinder(errors, controllers) {
        override val variableName = "count"
        // Casts to Int, so only Int values are typed in these tests.
        override fun formatValue(value: Any?) = "n=" + (value as Int)
    }
    private val view = View(Any())
    /**
     * Obtained under "card", the same key as View.dataTag, so the binder and the test act on one
     * tracker.
     */
    private val tracker = controllers.provide("card", Any(), view).tracker

    @Test
    fun bindsBothWaysWithoutEchoingAndStopsOnClose() {
        tracker.setValue("count", "start")
        val field = Field()
        val subscription = binder.observeVariable(view, "count", field)
        assertEquals(listOf<Any?>("start"), field.shown)

        val written = ArrayList<Any?>()
        // Records each value written to "count", so the test can tell written values from shown
        // ones.
        tracker.observe("count", errors.getOrCreate("card", null), false) { written += it }
        field.type(1)
        // The second identical value is not written again, so `written` holds one entry.
        field.type(1)
        assertEquals(listOf<Any?>("n=1"), written)
        // the written value comes back from the tracker formatted; the repeat is not written
        assertEquals(listOf<Any?>("start", "n=1"), field.shown)

        tracker.setValue("count", "reset")
        assertEquals(listOf<Any?>("start", "n=1", "reset"), field.shown)

        subscription.close()
        tracker.setValue("count", "later")
        // Size stays 3: "later" never reaches the closed binding.
        assertEquals(3, field.shown.size)
    }

    @Test
    fun noDataGivesTheEmptySubscriptionAndAMissingVariableIsReported() {
        val field = Field()
        // A view without data gets Subscription.EMPTY, and no listener is added to the field.
        assertSame(Subscription.EMPTY, binder.observeVariable(View(null), "count", field))
        assertEquals(0, field.listeners.size)

        binder.observeVariable(view, "missing", field)
        // The error is collected under the view's "card" tag, and the field shows nothing.
        assertEquals("No variable 'missing'", errors.getOrCreate("card", null).errors.single().message)
        assertEquals(0, field.shown.size)
    }
}
