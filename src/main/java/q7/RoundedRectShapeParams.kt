package q7

import j9.CasUtils

/** The size of a rounded-rectangle indicator item. */
class RoundedRectShapeParams(
    @JvmField val width: Float,
    @JvmField val height: Float,
    @JvmField val cornerRadius: Float
) : CasUtils()
