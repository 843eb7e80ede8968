package app.net.errors

/**
 * Exception thrown when a service-related error occurs.
 *
 * @property errorCode The error code associated with the exception.
 * @property message The error message describing the exception.
 * @property cause The throwable that caused this exception to occur.
 * @property errorDetails Additional details about the error, encapsulated in an [ErrorDetails] object.
 * @property errorTag An optional tag associated with the error.
 */
class ServiceException
    (
    @JvmField val errorCode: ErrorCode?,
    message: String,
    cause: Throwable? = null,
    @JvmField val errorDetails: ErrorDetails? = null,
    @JvmField val errorTag: String? = null,
) : RuntimeException(message, cause)
