package matching

/** A check of an input text. */
fun interface Predicate {
    /**
     * Takes a non-null text; Kotlin callers can't pass null.
     */
    fun matches(text: String): Boolean
}
