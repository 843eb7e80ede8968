package app.indicator.draw

import android.graphics.Canvas
import android.graphics.RectF
import j9.ItemSize

/** Draws the items and the shape of a page indicator. */
internal interface IndicatorDrawer {
    /** Draws one item of [itemSize] centred on ([centerX], [centerY]). */
    fun drawItem(
        canvas: Canvas, centerX: Float, centerY: Float, itemSize: ItemSize,
        fillColor: Int, strokeWidth: Float, strokeColor: Int
    )

    /** Draws the indicator's shape filling [bounds]. */
    fun drawShape(canvas: Canvas, bounds: RectF)
}
