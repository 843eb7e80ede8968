package failures

/** A value could not be parsed. */
class ParseException(message: String) : Exception(message)
