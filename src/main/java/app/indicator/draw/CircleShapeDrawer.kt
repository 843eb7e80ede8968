/*
 * Draws circular indicator items and a circular background onto a Canvas, reusing one fill Paint
 * and one RectF across calls, so each call sets the paint color before drawing. drawItem centers a
 * circle of the item's radius on the given point, while drawShape fills a circle whose radius is
 * half the bounds width.
 */
package app.indicator.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import j9.ItemSize
import q7.CircleShapeParams
import q7.IndicatorParams

internal class CircleShapeDrawer(private val params: IndicatorParams) : IndicatorDrawer {

    private val fillPaint = Paint()
    private val bounds = RectF()

    override fun drawItem(
        canvas: Canvas, centerX: Float, centerY: Float, itemSize: ItemSize,
        fillColor: Int, strokeWidth: Float, strokeColor: Int
    ) {
        // The cast throws if the item size is not CircleShapeParams, and after it itemSize is
        // smart-cast so its radius can be read.
        itemSize as CircleShapeParams

        fillPaint.color = fillColor

        val rect = bounds
        rect.left = centerX - itemSize.radius
        rect.top = centerY - itemSize.radius
        rect.right = centerX + itemSize.radius
        rect.bottom = centerY + itemSize.radius

        canvas.drawCircle(rect.centerX(), rect.centerY(), itemSize.radius, fillPaint)
    }

    override fun drawShape(canvas: Canvas, bounds: RectF) {
        // Background
        fillPaint.color = params.shape.color()

        // The radius comes from the width alone, so bounds of 20 by 10 give radius 10 and the
        // circle spans 20 vertically as well.
        val radius = bounds.width() / 2
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, fillPaint)
    }
}
