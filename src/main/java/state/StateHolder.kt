package state

/** Holds a div's [state]; [update] hands a state value to [onUpdate]. */
class StateHolder(@JvmField val state: State, private val onUpdate: (Any?) -> Unit) {

    fun update(value: Any?) {
        // Only onUpdate gets the value; state is not changed here.
        onUpdate(value)
    }

    /** The current value of a state. */
    class State(@JvmField var value: Any?)
}
