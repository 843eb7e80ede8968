package widget

import expressions.ExpressionResolver
import model.DivItem

/** A div item together with the resolver its expressions use. */
class ItemWrapper(@JvmField val div: DivItem, @JvmField val resolver: ExpressionResolver)
