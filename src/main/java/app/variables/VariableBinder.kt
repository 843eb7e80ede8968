/*
 * Links a named view variable to an external value source in both directions. observeVariable
 * formats values from the collector and writes them to the view's tracker, and forwards tracker
 * changes back to the collector. The shared pendingValue and lastWritten stop an update from
 * echoing back to its source. Subclasses supply formatValue.
 */
package app.variables

import com.velvovik.internal.impl.CodeStore
import errors.ErrorCollector
import expressions.ValueCollector
import failures.LoadException
import failures.ParseException
import logging.LogContext
import runtime.VariableControllerProvider
import subscriptions.Subscription
import core.DivView

abstract class VariableBinder {
    @JvmField
    val variableProvider: Any

    @JvmField
    val variableController: Any

    /**
     * observeVariable casts both fields back to these two types.
     */
    constructor(variableProvider: ErrorCollector, variableController: VariableControllerProvider) {
        this.variableProvider = variableProvider
        this.variableController = variableController
    }

    @get:Throws(LoadException::class, ParseException::class)
    abstract val variableName: String

    constructor(logContext: LogContext) {
        this.variableProvider = logContext
        this.variableController = CodeStore(logContext)
    }

    abstract fun formatValue(value: Any?): String

    fun observeVariable(
        divView: DivView,
        variableName: String,
        valueCollector: ValueCollector
    ): Subscription {
        // Without view data there is nothing to bind, so no callbacks are registered.
        val divData = divView.divData ?: return Subscription.EMPTY

        // Last value seen from either side, so an update is not echoed back to its source.
        var pendingValue: Any? = null
        val dataTag = divView.dataTag
        var lastWritten: String? = null
        val tracker = (variableController as VariableControllerProvider).provide(dataTag, divData, divView).tracker
        valueCollector.add { value ->
            if (pendingValue == value) return@add
            pendingValue = value
            val formatted = formatValue(value)
            // Compares formatted text, so a new value whose text matches the last write is not
            // sent again.
            if (lastWritten != formatted) {
                lastWritten = formatted
                tracker.setValue(variableName, formatted)
            }
        }

        val errorSink = (variableProvider as ErrorCollector).getOrCreate(dataTag, divData)
        val observer: (Any?) -> Unit = { value ->
            if (pendingValue != value) {
                pendingValue = value
                valueCollector.onValueChanged(value)
            }
        }
        tracker.observe(variableName, errorSink, true, observer)

        // Cancelling stops only the tracker observer; the collector callback is not removed here.
        return Subscription { tracker.stopObserving(variableName, observer) }
    }
}
