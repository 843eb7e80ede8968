package errors

/** Errors of div views, one reporter per data tag. */
class ErrorCollector {
    private val reporters = HashMap<String, Reporter>()

    /**
     * The tag alone picks the reporter; the first call for a tag creates it.
     */
    fun getOrCreate(dataTag: String, divData: Any?): Reporter = reporters.getOrPut(dataTag) { Reporter() }

    class Reporter {
        @JvmField
        val errors = ArrayList<Throwable>()

        fun logError(error: Throwable) {
            errors.add(error)
        }
    }
}
