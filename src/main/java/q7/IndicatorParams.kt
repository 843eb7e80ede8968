package q7

/** How a page indicator draws: the [shape] of its items. */
class IndicatorParams(@JvmField val shape: Shape) {

    /** An item shape filled with one color. */
    open class Shape(private val color: Int) {
        /**
         * The fill color given at construction; subclasses can't change it.
         */
        fun color(): Int = color
    }
}
