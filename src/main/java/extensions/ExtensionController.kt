package extensions

import expressions.ExpressionResolver
import model.DivItem

/** Runs the registered extension [handlers] on the divs that declare extensions. */
class ExtensionController(@JvmField val handlers: List<Handler>) {

    /** True when [div] declares an extension and a handler is registered. */
    fun hasExtensions(div: DivItem): Boolean = !div.extensions.isNullOrEmpty() && handlers.isNotEmpty()

    /** Handles the divs that declare the extension it [matches]. */
    interface Handler {
        // Tells whether this handler applies to the div, given the extensions the div declares.
        fun matches(div: DivItem): Boolean

        fun preprocess(div: DivItem, resolver: ExpressionResolver)
    }
}
