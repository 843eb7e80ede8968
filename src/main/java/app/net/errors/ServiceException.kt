package app.net.errors

import kotlin.jvm.internal.b0_2

/**
 * Exception thrown when a service-related error occurs.
 *
 * @property errorCode The error code associated with the exception.
 * @property message The error message describing the exception.
 * @property cause The throwable that caused this exception to occur.
 * @property errorDetails Additional details about the error, encapsulated in a [b0_2] object.
 * @property errorTag An optional tag associated with the error.
 */
class ServiceException
    (
    @JvmField val errorCode: ErrorCode?,
    message: String,
    cause: Throwable? = null,
    @JvmField val errorDetails: b0_2? = null,
    @JvmField val errorTag: String? = null,
) : RuntimeException(message, cause)
