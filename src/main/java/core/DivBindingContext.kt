package core

import expressions.ExpressionResolver

/** What a view is bound with: the resolver of its expressions. */
class DivBindingContext(@JvmField val expressionResolver: ExpressionResolver)
