/*
 * Checks the predicates of RangeValidator and RangeValidator2, where the constructor's int picks a
 * range rule, and the event forms of both classes. Kinds that take a Long fail on a Double, and
 * fraction kinds fail on a Long, both with ClassCastException.
 */
package app.validation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** RangeValidator and RangeValidator2 check values and lists by kind. */
class RangeValidatorsTest {
    /**
     * Returns one result per value in order, so a whole row of cases compares as one list of
     * booleans.
     */
    private fun passes(check: (Any?) -> Boolean, vararg values: Any) = values.map(check)

    @Test
    fun rangeValidatorChecksByKind() {
        // Non-negative kinds, as used for counts, sizes and durations.
        for (kind in intArrayOf(0, 3, 6, 12, 23, 25, 29)) {
            // Long.MAX_VALUE passes, so these kinds have no upper bound.
            assertEquals(listOf(false, true, true), passes(RangeValidator(kind)::test, -1L, 0L, Long.MAX_VALUE))
        }
        // 0 through 99.
        for (kind in intArrayOf(4, 5)) {
            assertEquals(listOf(false, true, true, false), passes(RangeValidator(kind)::test, -1L, 0L, 99L, 100L))
        }
        // Fractions: 0 and 1 inclusive, NaN rejected.
        for (kind in intArrayOf(24, 27, 28)) {
            // Values just over 1 or just under 0 fail, and NaN fails as well.
            assertEquals(
                listOf(false, true, true, false, false),
                passes(RangeValidator(kind)::test, -0.001, 0.0, 1.0, 1.001, Double.NaN)
            )
        }
    }

    @Test
    fun rangeValidatorRejectsWrongTypesAndListeners() {
        assertThrows(ClassCastException::class.java) { RangeValidator(24).test(1L) }
        assertThrows(ClassCastException::class.java) { RangeValidator(0).test(0.5) }
        // A null value throws NullPointerException rather than returning false.
        assertThrows(NullPointerException::class.java) { RangeValidator(0).test(null) }
        // As an event it only checks its listener, as the error event of a playback collector.
        val event = RangeValidator(null, RuntimeException("decoder"), 0)
        // A StatsCollector is accepted as the listener; any other object fails the cast.
        event.invoke(StatsCollector())
        assertThrows(ClassCastException::class.java) { event.invoke("not a listener") }
    }

    @Test
    fun rangeValidator2ChecksValuesByType() {
        assertEquals(listOf(false, true, true), passes(RangeValidator2(0)::test, -1L, 0L, 1L))
        for (type in intArrayOf(1, 2)) {
            // Types 1 and 2 need strictly positive values, so 0 fails and 1 passes.
            assertEquals(listOf(false, true), passes(RangeValidator2(type)::test, 0L, 1L))
        }
        for (type in intArrayOf(3, 5, 6)) {
            // Types 3, 5 and 6 allow 0 through 360 inclusive.
            assertEquals(listOf(false, true, true, false), passes(RangeValidator2(type)::test, -1L, 0L, 360L, 361L))
        }
        for (type in intArrayOf(9, 10, 11)) {
            // Double.MIN_VALUE, the smallest positive double, passes, while 0.0 does not.
            assertEquals(listOf(false, true), passes(RangeValidator2(type)::test, 0.0, Double.MIN_VALUE))
        }
        for (type in intArrayOf(13, 15, 27)) {
            assertEquals(listOf(false, true, true), passes(RangeValidator2(type)::test, -0.1, 0.0, 1e9))
        }
        // Types without a branch (4, 7, 8) take the fraction check, like 12 and 28.
        for (type in intArrayOf(4, 7, 8, 12, 28)) {
            assertEquals(listOf(false, true, true, false), passes(RangeValidator2(type)::test, -0.1, 0.0, 1.0, 1.1))
        }
        assertThrows(ClassCastException::class.java) { RangeValidator2(0).test(0.0) }
        assertThrows(ClassCastException::class.java) { RangeValidator2(12).test(1L) }
    }

    @Test
    fun rangeValidator2NeedsTwoElementsAndAListener() {
        for (type in intArrayOf(4, 7, 0)) {
            val rule = RangeValidator2(type)
            // A list passes once it has two elements, whatever the type.
            assertEquals(listOf(false, false, true, true), listOf(listOf<Int>(), listOf(1), listOf(1, 2), listOf(1, 2, 3)).map(rule::isValid))
        }
        val event = RangeValidator2(null, null, null, 1)
        event.invoke(StatsCollector())
        assertThrows(ClassCastException::class.java) { event.invoke(Any()) }
        // A null listener throws NullPointerException, not ClassCastException.
        assertThrows(NullPointerException::class.java) { event.invoke(null) }
    }
}
