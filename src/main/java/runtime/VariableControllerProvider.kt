package runtime

import core.DivView

/** Gives each div data, by its tag, its variables. */
class VariableControllerProvider {
    /**
     * One runtime per tag: divData and view play no part in the choice, so equal tags share
     * variables.
     */
    private val runtimes = HashMap<String, Runtime>()

    /** The runtime of the data tagged [dataTag], made on first use. */
    fun provide(dataTag: String, divData: Any, view: DivView): Runtime = runtimes.getOrPut(dataTag) { Runtime() }

    /** The variables of one div data. */
    class Runtime {
        @JvmField
        val tracker = VariableTracker()
    }
}
