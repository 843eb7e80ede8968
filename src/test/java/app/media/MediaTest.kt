/*
 * The tests cover Size's fit and cover scaling, its ordering, equality and text form, and
 * LuminanceFrame's wrapping of raw data with its size check.
 */
package app.media

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MediaTest {
    @Test
    fun sizeMaths() {
        // No wider than the boundary: takes the boundary's width; otherwise its height.
        assertEquals(Size(100, 200), Size(100, 200).fitWithin(Size(100, 100)))
        // 400 by 200 is wider than the square boundary, so it takes the boundary's height of 100,
        // and the 2:1 ratio gives a width of 200.
        assertEquals(Size(200, 100), Size(400, 200).fitWithin(Size(100, 100)))
        // Wider or equal: takes the boundary's width.
        assertEquals(Size(100, 50), Size(200, 100).coverWith(Size(100, 100)))
        assertEquals(Size(50, 100), Size(100, 200).coverWith(Size(100, 100)))
        // A zero width leads to an integer division by zero, hence ArithmeticException.
        assertThrows(ArithmeticException::class.java) { Size(0, 10).fitWithin(Size(5, 5)) }

        // 2 by 8 and 4 by 4 both have area 16 and compare as 0, though equals still tells them
        // apart; the sort below also follows area.
        assertEquals(0, Size(2, 8).compareTo(Size(4, 4)))
        assertNotEquals(Size(2, 8), Size(4, 4))
        assertEquals(listOf(Size(1, 1), Size(3, 2), Size(4, 4)), listOf(Size(4, 4), Size(1, 1), Size(3, 2)).sorted())
        assertEquals(Size(640, 480).hashCode(), Size(640, 480).hashCode())
        assertEquals("640x480", Size(640, 480).toString())
    }

    @Test
    fun luminanceFrameWrapsDataAndRejectsTooLittle() {
        val data = ByteArray(640 * 480)
        // Data of exactly 640 by 480 bytes passes with the fourth argument at 700, so the size
        // check does not multiply the height by that argument.
        val frame = LuminanceFrame(data, 640, 480, 700, 90)
        assertEquals(data, frame.source.data)
        assertEquals(640, frame.source.width)
        assertEquals(90, frame.rotation)
        // The check compares width times height, 307200 here, with the array length of 100.
        val error = assertThrows(IllegalArgumentException::class.java) { LuminanceFrame(ByteArray(100), 640, 480, 640, 0) }
        assertEquals("Image data does not match the resolution. 640x480 > 100", error.message)
    }
}
