package app.net.errors

/** Code of a [ServiceException]. */
class ErrorCode
