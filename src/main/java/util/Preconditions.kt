package util

/** Argument and state checks. */
object Preconditions {
    /**
     * Throws IllegalArgumentException with [message] when [expression] is false.
     */
    @JvmStatic
    fun checkArgument(expression: Boolean, message: String) {
        // The message is passed through as given.
        if (!expression) {
            throw IllegalArgumentException(message)
        }
    }

    /** Throws IllegalArgumentException when [expression] is false. */
    @JvmStatic
    fun checkArgument(expression: Boolean) {
        // Same check, but the exception has no message.
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /** Throws IllegalStateException when [expression] is false. */
    @JvmStatic
    fun checkState(expression: Boolean) {
        // Use this for the object's state rather than for an argument.
        if (!expression) {
            throw IllegalStateException()
        }
    }
}
