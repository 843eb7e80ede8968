package q7

import j9.ItemSize

/** The size of a rounded-rectangle indicator item. */
class RoundedRectShapeParams(
    @JvmField val width: Float,
    @JvmField val height: Float,
    @JvmField val cornerRadius: Float
) : ItemSize()
