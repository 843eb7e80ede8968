/*
 * The tests cover CompositeIterator's two modes over a CompositeSequence. Built from a source and
 * two functions, it flattens; built from two sequences, a combiner and mode 0, it zips pairs. Each
 * test drains through hasNext and next and checks the end: next past the end throws
 * NoSuchElementException, and remove is unsupported.
 */
package app.internal

import g9.CompositeSequence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CompositeIteratorTest {
    /**
     * Collects only through the iterator's own hasNext and next until it is exhausted.
     */
    private fun CompositeIterator.drain(): List<Any?> = ArrayList<Any?>().also { while (hasNext()) it.add(next()) }

    @Test
    fun flattenModeWalksEveryInnerIteratorSkippingEmptyOnes() {
        val lists = sequenceOf(listOf(1, 2), emptyList(), listOf(3), emptyList())
        // c doubles each list; d gives its iterator.
        val iterator = CompositeIterator(CompositeSequence(lists, { l: Any? -> (l as List<*>) + l }, { l: Any? -> (l as List<*>).iterator() }))
        assertTrue(iterator.hasNext())
        // A second hasNext must not skip an element; the drain still starts at 1.
        assertTrue(iterator.hasNext())
        // Each list is doubled before it is walked: [1, 2] gives 1, 2, 1, 2, the empty lists give
        // nothing and [3] gives 3, 3.
        assertEquals(listOf(1, 2, 1, 2, 3, 3), iterator.drain())
        assertFalse(iterator.hasNext())
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
        assertThrows(UnsupportedOperationException::class.java) { iterator.remove() }
    }

    @Test
    fun flattenModeOfOnlyEmptyInnersHasNothing() {
        // The identity function leaves the only list empty, so there is nothing to yield.
        val iterator = CompositeIterator(CompositeSequence(sequenceOf(emptyList<Int>()), { l: Any? -> l }, { l: Any? -> (l as List<*>).iterator() }))
        assertFalse(iterator.hasNext())
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
    }

    @Test
    fun zipModePairsUpToTheShorterSequence() {
        val zip = { a: Any?, b: Any? -> "$a$b" }
        // Pairs stop at the shorter side: three numbers and two letters give two strings, and an
        // empty first side gives none.
        assertEquals(listOf("1a", "2b"), CompositeIterator(CompositeSequence(sequenceOf(1, 2, 3), sequenceOf("a", "b"), zip), 0).drain())
        assertEquals(listOf("1a"), CompositeIterator(CompositeSequence(sequenceOf(1), sequenceOf("a", "b"), zip), 0).drain())
        assertEquals(emptyList<Any?>(), CompositeIterator(CompositeSequence(emptySequence<Int>(), sequenceOf("a"), zip), 0).drain())
        assertThrows(UnsupportedOperationException::class.java) { CompositeIterator(CompositeSequence(sequenceOf(1), sequenceOf(2), zip), 0).remove() }
    }
}
