package transform

/** Turns an error into the one passed on. */
fun interface ErrorTransformer {
    fun transform(error: Throwable): Throwable
}
