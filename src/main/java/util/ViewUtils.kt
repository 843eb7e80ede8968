package util

/** Argument checks. */
object ViewUtils {
    /**
     * Throws IllegalArgumentException with [message] when [expression] is false.
     */
    @JvmStatic
    fun checkArgument(expression: Boolean, message: String) {
        if (!expression) {
            throw IllegalArgumentException(message)
        }
    }
}
