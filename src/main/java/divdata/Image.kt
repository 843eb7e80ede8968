package divdata

import expressions.Expression
import model.DivItem

/** An image div showing the picture at [imageUrl]. */
class Image(@JvmField val imageUrl: Expression<String>) : DivItem()
