package q7

/** A rounded-rectangle item shape of [itemSize], with a [strokeWidth] outline in [strokeColor]. */
class RoundedRectShape(
    color: Int,
    @JvmField val itemSize: RoundedRectShapeParams,
    @JvmField val strokeWidth: Float,
    @JvmField val strokeColor: Int
) : IndicatorParams.Shape(color)
