package divdata

import expressions.Expression

/** A condition of a div, true or false in a resolver. */
class DivCondition(@JvmField val condition: Expression<Boolean>)
