package model

import expressions.Expression

/** An action of a div; it is observed while [isEnabled] may change. */
class DivAction(@JvmField val isEnabled: Expression<Boolean>)
