package errors

import transform.ErrorTransformer

/** Runs [first] and then [second] on each error. */
class CompositeTransformer(private val first: ErrorTransformer, private val second: ErrorTransformer) : ErrorTransformer {
    /**
     * Order matters: second sees what first returned, not the original error.
     */
    override fun transform(error: Throwable): Throwable = second.transform(first.transform(error))
}
