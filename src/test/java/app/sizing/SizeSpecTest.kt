/*
 * Checks value equality, hashing and toString text of FixedSize and RelativeSize, including NaN,
 * signed zero and a comparison across the two types.
 */
package app.sizing

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class SizeSpecTest {
    @Test
    fun equalityHashAndText() {
        assertEquals(FixedSize(1.5f), FixedSize(1.5f))
        assertEquals(FixedSize(1.5f).hashCode(), FixedSize(1.5f).hashCode())
        // These results follow boxed Float equality: NaN equals NaN, while 0.0 and -0.0 are not
        // equal.
        assertEquals(FixedSize(Float.NaN), FixedSize(Float.NaN))
        assertNotEquals(FixedSize(0.0f), FixedSize(-0.0f))
        assertEquals("Fixed(value=1.5)", FixedSize(1.5f).toString())

        assertEquals(RelativeSize(1), RelativeSize(1))
        assertEquals(RelativeSize(1).hashCode(), RelativeSize(1).hashCode())
        assertNotEquals(RelativeSize(1), RelativeSize(2))
        assertNotEquals(RelativeSize(1) as Any, FixedSize(1f))
        // The int 1 is printed by name, FARTHEST_CORNER, not as a number.
        assertEquals("Relative(type=FARTHEST_CORNER)", RelativeSize(1).toString())
    }
}
