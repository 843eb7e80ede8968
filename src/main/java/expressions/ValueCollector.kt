package expressions

/** The view side of a two-way variable binding. */
interface ValueCollector {
    /** Adds [listener], told each value the view takes on. */
    fun add(listener: (Any?) -> Unit)

    /** Shows [value], taken on by the variable, in the view. */
    fun onValueChanged(value: Any?)
}
