package expressions

/** A div value that is evaluated, and can be watched, with an [ExpressionResolver]. */
abstract class Expression<T> {
    /**
     * Reads the current value only; use observe to follow later changes.
     */
    abstract fun evaluate(resolver: ExpressionResolver): T

    /** Calls [observer] on each change; closing the result stops the updates. */
    abstract fun observe(resolver: ExpressionResolver, observer: (T) -> Unit): AutoCloseable
}
