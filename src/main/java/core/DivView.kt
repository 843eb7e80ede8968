package core

/** The view that shows a div tree, with its data and variables. */
interface DivView {
    /**
     * ErrorCollector keeps one reporter per data tag.
     */
    val dataTag: String
    val divData: Any?
    val viewComponent: ViewComponent

    fun setVariable(name: String, value: String)
}
