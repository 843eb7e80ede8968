/*
 * Draws rounded-rectangle indicator items and a rounded-rectangle background, each as a fill pass
 * followed by an optional stroke pass that uses a separate STROKE-style Paint. Both paints and the
 * RectF are reused across calls, so every call overwrites their color and stroke width before
 * drawing. drawItem builds a box around the given center and shrinks it for the stroke, while
 * drawShape takes the corner radius and stroke settings from the RoundedRectShape held in params.
 */
package app.indicator.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import j9.ItemSize
import kotlin.math.ceil
import q7.IndicatorParams
import q7.RoundedRectShape
import q7.RoundedRectShapeParams

internal class RoundedRectDrawer(private val params: IndicatorParams) : IndicatorDrawer {

    private val fillPaint = Paint()
    private val strokePaint = Paint().apply {
        this.style = Paint.Style.STROKE
    }

    private val bounds = RectF()

    override fun drawItem(
        canvas: Canvas, centerX: Float, centerY: Float, itemSize: ItemSize,
        fillColor: Int, strokeWidth: Float, strokeColor: Int
    ) {
        itemSize as RoundedRectShapeParams

        fillPaint.color = fillColor

        val rect = bounds
        // Each edge is rounded up to a whole pixel; for example centerX 10.3 with width 5 gives
        // left ceil(7.8) = 8 and right ceil(12.8) = 13.
        rect.left = ceil(centerX - itemSize.width / 2.0f)
        rect.top = ceil(centerY - itemSize.height / 2.0f)
        rect.right = ceil(centerX + itemSize.width / 2.0f)
        rect.bottom = ceil(centerY + itemSize.height / 2.0f)

        val bottom = rect.bottom

        // Shrink the box by half the stroke width on each side
        if (strokeWidth > 0) {
            // Paint centers a stroke on the path, so insetting by half its width keeps the outline
            // inside the original box; a width of 4 moves each edge in by 2, and the fill is drawn
            // on the same shrunk rect.
            val inset = strokeWidth / 2.0f

            rect.left += inset
            rect.top += inset
            rect.right -= inset
            rect.bottom = bottom - inset
        }

        canvas.drawRoundRect(rect, itemSize.cornerRadius, itemSize.cornerRadius, fillPaint)
        // The outline is drawn only when both the color and the width are nonzero, and color 0 is
        // fully transparent.
        if (strokeColor != 0 && strokeWidth != 0f) {
            val stroke = strokePaint
            stroke.color = strokeColor
            stroke.strokeWidth = strokeWidth

            canvas.drawRoundRect(rect, itemSize.cornerRadius, itemSize.cornerRadius, stroke)
        }
    }

    override fun drawShape(canvas: Canvas, bounds: RectF) {
        // The cast throws if the configured shape is not a RoundedRectShape.
        val shape = params.shape as RoundedRectShape
        // Background
        fillPaint.color = params.shape.color()

        canvas.drawRoundRect(bounds, shape.itemSize.cornerRadius, shape.itemSize.cornerRadius, fillPaint)

        // Stroke
        if (shape.strokeColor != 0 && shape.strokeWidth != 0f) {
            val stroke = strokePaint
            stroke.color = shape.strokeColor
            stroke.strokeWidth = shape.strokeWidth
            canvas.drawRoundRect(bounds, shape.itemSize.cornerRadius, shape.itemSize.cornerRadius, stroke)
        }
    }
}
