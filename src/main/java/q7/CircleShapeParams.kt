package q7

import j9.ItemSize

/** The size of a round indicator item. */
class CircleShapeParams(@JvmField val radius: Float) : ItemSize()
