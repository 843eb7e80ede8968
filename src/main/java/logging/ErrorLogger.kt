package logging

import transform.ErrorTransformer

/** Logs an error and passes on what it returns. */
fun interface ErrorLogger : ErrorTransformer
