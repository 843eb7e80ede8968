package app.internal

import g9.CompositeSequence
import kotlin.jvm.internal.markers.KMappedMarker
import java.util.NoSuchElementException

/**
 * Iterator that either flattens nested iterators ([mode] 1) or combines two iterators pairwise ([mode] 2).
 */
class CompositeIterator(g: CompositeSequence) : MutableIterator<Any?>, KMappedMarker {
    @JvmField
    var mode: Int = 1
    @JvmField
    val source: Any = g
    @JvmField
    val outer = g.sequence.iterator()
    @JvmField
    var inner: Any? = null

    constructor(g: CompositeSequence, i: Int) : this(g) {
        mode = 2
        inner = (g.other as Sequence<*>).iterator() // Iterator over the second sequence
    }

    fun advanceInner(): Boolean {
        // returns true if there is at least one more element, false otherwise.
        if ((inner as Iterator<*>?)?.hasNext() == false) inner = null

        while (inner == null) {
            if (!outer.hasNext()) return false
            val next = outer.next()
            // Each outer element is mapped through other and then function to obtain its inner iterator.
            val innerObj = ((source as CompositeSequence).function as (Any?) -> Any?).invoke((source.other as (Any?) -> Any?).invoke(next)) as Iterator<*>
            // Empty inner iterators are skipped, so a true result guarantees that next() has an
            // element.
            if (!innerObj.hasNext()) continue
            inner = innerObj
            break
        }

        // Reached only with a non-empty inner iterator; repeated calls keep it and do not advance
        // outer.
        return true
    }

    override fun hasNext(): Boolean {
        return when(mode) {
            0 -> outer.hasNext()
            1 -> advanceInner()
            else -> outer.hasNext() && (inner as Iterator<*>).hasNext()
        }
    }

    override fun next(): Any? {
        return when(mode) {
            0 -> {
                val item = outer.next()
                inner = item
                item
            }
            1 -> {
                if (!advanceInner()) throw NoSuchElementException()
                (inner as Iterator<*>?)!!.next()
            }
            else -> ((source as CompositeSequence).function as (Any?, Any?) -> Any?).invoke(outer.next(), (inner as Iterator<*>).next())
        }
    }

    override fun remove() {
        when(mode) {
            0 -> {
                (outer as MutableIterator<*>).remove()
                throw NullPointerException()
            }
            else -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
        }
    }
}
