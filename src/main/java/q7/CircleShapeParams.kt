package q7

import j9.CasUtils

/** The size of a round indicator item. */
class CircleShapeParams(@JvmField val radius: Float) : CasUtils()
