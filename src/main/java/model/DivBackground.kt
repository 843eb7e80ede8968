package model

import expressions.Expression

/** A solid background of a div. */
class DivBackground(@JvmField val color: Expression<Long>?)
