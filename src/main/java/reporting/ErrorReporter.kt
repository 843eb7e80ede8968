package reporting

import transform.ErrorTransformer

/** Reports an error and passes on what it returns. */
fun interface ErrorReporter : ErrorTransformer
