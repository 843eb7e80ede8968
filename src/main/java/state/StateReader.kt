package state

/** Reads what a div needs from a state. */
fun interface StateReader {
    /**
     * Gets the state itself, not its value, and may return null.
     */
    fun read(state: StateHolder.State): Any?
}
