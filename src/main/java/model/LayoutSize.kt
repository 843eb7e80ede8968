package model

import expressions.Expression

/** Grid spans of a div; a missing span means 1. */
class LayoutSize(@JvmField val columnSpan: Expression<Long>?, @JvmField val rowSpan: Expression<Long>?)
