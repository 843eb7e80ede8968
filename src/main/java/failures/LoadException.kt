package failures

/** A value could not be loaded. */
class LoadException(message: String) : Exception(message)
