package model

import expressions.Expression

/** Text and background properties of a div. */
open class DivBase(
    @JvmField val fontFamily: Expression<String>?,
    @JvmField val fontWeight: Expression<Int>,
    @JvmField val nativeBackground: DivBackground?
) : DivItem()
