/*
 * The tests draw indicator items and whole shapes onto a recording Canvas and compare the calls as
 * text, so order, geometry, radius and paint are all checked at once. Only drawCircle and
 * drawRoundRect are overridden, so a drawer that used any other Canvas call would leave no entry
 * and fail the comparison.
 */
package app.indicator.draw

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import q7.CircleShapeParams
import q7.IndicatorParams
import q7.RoundedRectShape
import q7.RoundedRectShapeParams

@RunWith(RobolectricTestRunner::class)
class IndicatorDrawerTest {
    /** Records each shape drawn as text: kind, bounds, radius, paint style and color. */
    class Recorder : Canvas() {
        val calls = ArrayList<String>()
        /**
         * The stroke width is added only for stroke paints, so fill entries stay short.
         */
        private fun paint(p: Paint) = "${p.style} ${Integer.toHexString(p.color)}" +
            if (p.style == Paint.Style.STROKE) " w${p.strokeWidth}" else ""

        override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
            calls += "circle $cx,$cy r$radius ${paint(paint)}"
        }

        override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
            calls += "rrect ${rect.left},${rect.top},${rect.right},${rect.bottom} r$rx ${paint(paint)}"
        }
    }

    @Test
    fun circleItemsAreCentredAndTheShapeUsesHalfTheWidth() {
        val canvas = Recorder()
        val drawer = CircleShapeDrawer(IndicatorParams(IndicatorParams.Shape(0xff00ff00.toInt())))
        // An item at (10, 20) with radius 4 draws one filled circle in the item color; the stroke
        // width and color given here add no stroke call.
        drawer.drawItem(canvas, 10f, 20f, CircleShapeParams(4f), 0xff0000ff.toInt(), 2f, 0xffff0000.toInt())
        // A 30 by 10 rect gives the centre (15, 5) and radius 15, half the width.
        drawer.drawShape(canvas, RectF(0f, 0f, 30f, 10f))
        assertEquals(listOf(
            "circle 10.0,20.0 r4.0 FILL ff0000ff",
            "circle 15.0,5.0 r15.0 FILL ff00ff00"
        ), canvas.calls)
    }

    @Test
    fun roundedItemsSnapToPixelsAndAreInsetByHalfTheStroke() {
        val canvas = Recorder()
        val size = RoundedRectShapeParams(5f, 4f, 1f)
        val drawer = RoundedRectDrawer(IndicatorParams(RoundedRectShape(0xff00ff00.toInt(), size, 3f, 0xff000000.toInt())))
        // The item is inset by half the stroke of 2: the left edge 10.3 - 2.5 + 1 = 8.8 snaps to 9
        // and the right 10.3 + 2.5 - 1 = 11.8 snaps to 12, while top and bottom are 10 - 2 + 1 and
        // 10 + 2 - 1.
        drawer.drawItem(canvas, 10.3f, 10f, size, 0xff0000ff.toInt(), 2f, 0xffff0000.toInt())
        // no stroke without a color, and no inset without a width
        drawer.drawItem(canvas, 10.3f, 10f, size, 0xff0000ff.toInt(), 2f, 0)
        // Width 0 gives no inset, so 7.8 and 12.8 snap to 8 and 13, and the top and bottom become
        // 8 and 12.
        drawer.drawItem(canvas, 10.3f, 10f, size, 0xff0000ff.toInt(), 0f, 0xffff0000.toInt())
        // The shape is not inset: its fill and then its stroke of 3 are drawn on the full 40 by 8
        // rect, with the corner radius 1 from the size.
        drawer.drawShape(canvas, RectF(0f, 0f, 40f, 8f))
        assertEquals(listOf(
            "rrect 9.0,9.0,12.0,11.0 r1.0 FILL ff0000ff",
            "rrect 9.0,9.0,12.0,11.0 r1.0 STROKE ffff0000 w2.0",
            "rrect 9.0,9.0,12.0,11.0 r1.0 FILL ff0000ff",
            "rrect 8.0,8.0,13.0,12.0 r1.0 FILL ff0000ff",
            "rrect 0.0,0.0,40.0,8.0 r1.0 FILL ff00ff00",
            "rrect 0.0,0.0,40.0,8.0 r1.0 STROKE ff000000 w3.0"
        ), canvas.calls)
    }
}
