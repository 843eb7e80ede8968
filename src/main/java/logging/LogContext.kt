package logging

import android.content.Context
import android.content.ContextWrapper

/** The context that a component logs in; it wraps the app context [base]. */
class LogContext(base: Context) : ContextWrapper(base)
