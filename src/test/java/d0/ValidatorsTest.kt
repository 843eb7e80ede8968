package d0

import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The d0 validators check values and lists by mode. */
class ValidatorsTest {
    /**
     * An empty implementation of b serves as the host argument.
     */
    private val host = object : b {}

    @Test
    fun argumentOrderPicksTheMode() {
        // (mode, value) gives mode 1, (value, mode) mode 0: both accept any Long of 0 or more.
        val first = h_2(host, 5, 10L)
        assertTrue(first.test(0L))
        assertFalse(first.test(-1L))
        assertFalse(h_2(host, 10L, 5).test(-1L))
        // This form of l_2 always gives mode 0, a strictly positive Double.
        val positive = l_2(9, host, true)
        assertFalse(positive.test(0.0))
        assertTrue(positive.test(0.5))
        // The other forms take their mode from id.
        assertFalse(i_2(host, "x", 1L, 2L, 4).test(0L))
        assertTrue(k_2(host, "x", 4).test(0L))
        assertFalse(l_2(host, false, 0, 16).test(0L))
    }

    @Test
    fun rangesByMode() {
        // Positive modes reject zero.
        assertFalse(h_2(19).test(0L))
        assertTrue(h_2(19).test(1L))
        assertFalse(k_2(24).test(0.0))
        assertTrue(k_2(27).test(0.01))
        // Fractions: the closed range 0.0 to 1.0; NaN fails.
        for (fraction in listOf(h_2(18), i_2(3), k_2(0), l_2(4))) {
            assertTrue(fraction.test(0.0))
            assertTrue(fraction.test(1.0))
            assertFalse(fraction.test(1.01))
            assertFalse(fraction.test(-0.01))
            assertFalse(fraction.test(Double.NaN))
        }
        // Unlisted modes fall to the else branch: a Long for h_2, k_2 and l_2, a fraction for i_2.
        assertTrue(h_2(99).test(0L))
        assertFalse(k_2(99).test(-1L))
        assertTrue(l_2(99).test(0L))
        // 2.0 lies outside 0.0 to 1.0, so the else branch of i_2 rejects it.
        assertFalse(i_2(99).test(2.0))
    }

    @Test
    fun textModesRejectOnlyTheEmptyString() {
        assertFalse(h_2(7).test(""))
        assertTrue(h_2(7).test(" "))
        assertTrue(h_2(14).test("a"))
    }

    @Test
    fun wrongTypesThrow() {
        // A check casts its input to its own type, so a value of another type throws instead of
        // giving false.
        assertThrows(ClassCastException::class.java) { h_2(0).test(1.0) }
        assertThrows(ClassCastException::class.java) { i_2(3).test(1L) }
        assertThrows(ClassCastException::class.java) { h_2(7).test(1L) }
        assertThrows(ClassCastException::class.java) { k_2(0).invoke("listener") }
        // Mode 1 of l_2 accepts an instance of c without throwing.
        l_2(1).invoke(object : c {})
    }

    @Test
    fun listsNeedOneElement() {
        // Unlisted modes are included: the list rule is the same in every mode.
        for (validator in listOf(h_2(6), h_2(0), i_2(1), i_2(99), k_2(7), k_2(99), l_2(18), l_2(99))) {
            assertFalse(validator.isValid(emptyList<Any>()))
            // One element is enough; its type and content are not checked, even for Long modes.
            assertTrue(validator.isValid(listOf("a")))
        }
    }
}
