package app.serialization.descriptor

/**
 * Describes the structure of a serializable type: its name, kind and elements.
 */
interface SerialDescriptor {

    val serialName: String

    val kind: SerialKind

    /**
     * Number of elements; the index arguments of the element methods are meant to lie in 0 until
     * this count.
     */
    val elementsCount: Int

    val annotations: List<Annotation>

    /**
     * The index of the element called [name], or -3 when there is none.
     */
    fun getElementIndex(name: String): Int

    fun getElementName(index: Int): String

    fun getElementAnnotations(index: Int): List<Annotation>

    fun getElementDescriptor(index: Int): SerialDescriptor

    fun isElementOptional(index: Int): Boolean
}
