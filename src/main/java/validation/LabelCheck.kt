package validation

/**
 * How an input is validated: kind 0 runs [condition] as a callback returning Boolean, any other
 * kind matches the text with it as a predicate.
 */
class LabelCheck(@JvmField val kind: Int, @JvmField val allowEmpty: Boolean, @JvmField val condition: Any)
