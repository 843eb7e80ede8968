package runtime

import errors.ErrorCollector

/** Holds variables by name and tells their observers each new value. */
class VariableTracker {
    private val values = HashMap<String, Any?>()
    private val observers = HashMap<String, MutableList<(Any?) -> Unit>>()

    /** Sets, or declares, the variable [name]; its observers get [value]. */
    fun setValue(name: String, value: Any?) {
        values[name] = value
        // The observer list is copied first, so an observer may stop observing, or add another,
        // while a value is delivered.
        observers[name]?.toList()?.forEach { it(value) }
    }

    /**
     * Tells [observer] each new value of [name], and its current value at once when
     * [invokeNow]. A variable not declared is reported to [errorSink] and not observed.
     */
    fun observe(name: String, errorSink: ErrorCollector.Reporter, invokeNow: Boolean, observer: (Any?) -> Unit) {
        // Only a variable already set can be observed; the observer is not kept, so a later
        // setValue will not reach it.
        if (!values.containsKey(name)) {
            errorSink.logError(NoSuchElementException("No variable '$name'"))
            return
        }
        observers.getOrPut(name) { ArrayList() }.add(observer)
        if (invokeNow) {
            observer(values[name])
        }
    }

    /**
     * Removes one registration of observer; the value stays. An unknown name or observer is
     * ignored.
     */
    fun stopObserving(name: String, observer: (Any?) -> Unit) {
        observers[name]?.remove(observer)
    }
}
