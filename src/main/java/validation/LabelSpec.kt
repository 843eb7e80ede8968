package validation

/** Validation of an input: its check, the variable that gets the result and the error label's id. */
class LabelSpec(@JvmField val check: Any, @JvmField val variableName: String, @JvmField val labelId: String)
