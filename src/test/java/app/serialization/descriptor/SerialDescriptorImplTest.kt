/*
 * Builds descriptors with buildSerialDescriptor, whose trailing lambda sets the class annotations
 * and adds elements in order. The tests check lookups by name and by index, how a repeated name
 * resolves, what equality and hashing compare, and access past the last element. DescriptorKind's
 * text and hash are checked against its name.
 */
package app.serialization.descriptor

import app.serialization.internal.ElementNamesProvider
import descriptors.DescriptorKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SerialDescriptorImplTest {
    private val int = buildSerialDescriptor("Int", DescriptorKind.OBJECT, arrayOf())
    private val text = buildSerialDescriptor("String", DescriptorKind.OBJECT, arrayOf())

    /**
     * Each Point has one type parameter, text, and one class annotation. Its first element is a
     * required Int, and its second is optional and carries its own annotation. Only the two names
     * and the second element's type vary between calls.
     */
    private fun point(first: String, second: String, secondType: SerialDescriptor = int) =
        buildSerialDescriptor("Point", DescriptorKind.OBJECT, arrayOf(text)) {
            it.annotations = listOf(Deprecated("old"))
            it.element(first, int)
            it.element(second, secondType, listOf(Deprecated("y")), isOptional = true)
        }

    @Test
    fun elementsAreLookedUpByNameAndIndex() {
        val point = point("x", "y")
        assertEquals(2, point.elementsCount)
        assertEquals(DescriptorKind.OBJECT, point.kind)
        assertEquals(1, point.getElementIndex("y"))
        // A name that no element has gives -3, not an index.
        assertEquals(-3, point.getElementIndex("z"))
        assertEquals("y", point.getElementName(1))
        assertEquals("y", (point.getElementAnnotations(1).single() as Deprecated).message)
        assertEquals(1, point.annotations.size)
        assertFalse(point.isElementOptional(0))
        assertTrue(point.isElementOptional(1))
        // toString lists each element as its name, a colon and the serial name of its descriptor.
        assertEquals("Point(x: Int, y: Int)", point.toString())
    }

    @Test
    fun repeatedNamesKeepTheLastIndexAndCollapseInTheNameSet() {
        val twice = point("x", "x")
        // Both elements are named x, and the name lookup answers 1, the later index.
        assertEquals(1, twice.getElementIndex("x"))
        assertEquals(setOf("x"), (twice as ElementNamesProvider).elementNameSet)
        assertEquals(2, twice.elementsCount)
    }

    @Test
    fun equalityComparesNamesKindsAndElementTypesOnly() {
        // The element names differ here, yet the descriptors are equal and hash alike, so names do
        // not take part in equality.
        assertEquals(point("x", "y"), point("a", "b"))
        assertEquals(point("x", "y").hashCode(), point("a", "b").hashCode())
        assertNotEquals(point("x", "y"), point("x", "y", text))
        // A Point with no type parameter and no elements is not equal to one that has them.
        assertNotEquals(point("x", "y"), buildSerialDescriptor("Point", DescriptorKind.OBJECT, arrayOf()))
        assertEquals("ENUM", DescriptorKind.ENUM.toString())
        assertEquals("ENUM".hashCode(), DescriptorKind.ENUM.hashCode())
    }

    @Test(expected = ArrayIndexOutOfBoundsException::class)
    fun anIndexOutsideTheElementsThrows() {
        point("x", "y").getElementName(2)
    }
}
