/*
 * Counts keys with increment, then checks that getMostFrequentKeys returns every key sharing the
 * top count, and an empty array before anything is counted.
 */
package app.stats

import org.junit.Assert.assertArrayEquals
import org.junit.Test

class FrequencyCounterTest {
    @Test
    fun returnsAllKeysTiedAtTheTop() {
        val counter = FrequencyCounter()
        assertArrayEquals(intArrayOf(), counter.getMostFrequentKeys())
        for (key in intArrayOf(7, 3, 3, 9, 7, 1)) counter.increment(key)
        // Keys 3 and 7 tie at two counts each; their order is not fixed, so the result is sorted
        // first.
        assertArrayEquals(intArrayOf(3, 7), counter.getMostFrequentKeys().sortedArray())
        counter.increment(9)
        counter.increment(9)
        // Two more increments give 9 three counts, so it stands alone at the top.
        assertArrayEquals(intArrayOf(9), counter.getMostFrequentKeys())
    }
}
