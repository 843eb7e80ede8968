/*
 * Holds an immutable descriptor built from a DescriptorBuilder's parallel per-element lists,
 * copied into arrays so that an element index looks up its name, descriptor, annotations and
 * optional flag directly. A name-to-index map answers getElementIndex, and a name set is exposed
 * through ElementNamesProvider. Equality checks the serial name, the type parameters, the element
 * count and each element descriptor's serial name and kind. The hash combines the type parameters
 * with the serial name and is computed once, on first use.
 */
package app.serialization.descriptor

import app.serialization.internal.ElementNamesProvider
import java.util.Arrays

internal class SerialDescriptorImpl(
    override val serialName: String,
    override val kind: SerialKind,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: DescriptorBuilder
) : SerialDescriptor, ElementNamesProvider {

    override val annotations: List<Annotation> = builder.annotations

    /**
     * Converting to a HashSet collapses duplicate names, so the set can hold fewer entries than
     * elementsCount.
     */
    private val elementNames: HashSet<String> = builder.elementNames.toHashSet()

    private val elementNamesArray: Array<String>
    private val elementDescriptors: Array<SerialDescriptor>
    private val elementAnnotations: Array<List<Annotation>>
    private val elementOptional: BooleanArray
    private val elementIndices: Map<String, Int>

    private val typeParameterDescriptors: Array<SerialDescriptor>

    /**
     * The lazy block is declared before init but runs only when hashCode is first called, after
     * the constructor has filled typeParameterDescriptors.
     */
    private val hashCodeLazy = lazy {
        Arrays.hashCode(typeParameterDescriptors) * 31 + serialName.hashCode()
    }

    init {
        elementNamesArray = builder.elementNames.toTypedArray()
        elementDescriptors = builder.elementDescriptors.toTypedArray()
        elementAnnotations = builder.elementAnnotations.toTypedArray()
        val optionalBuilder = builder.elementOptionality
        // The builder's Boolean flags are copied one by one into a primitive array of the same
        // size, keeping their order.
        elementOptional = BooleanArray(optionalBuilder.size)
        var optionalIndex = 0
        for (isOptional in optionalBuilder) {
            elementOptional[optionalIndex++] = isOptional
        }

        // If a name occurs twice, associate keeps the later index for it.
        elementIndices = elementNamesArray.withIndex().associate { (index, elementName) ->
            elementName to index
        }

        typeParameterDescriptors = typeParameters.toTypedArray()
    }

    override val elementNameSet: Set<String>
        get() = elementNames

    override fun getElementIndex(name: String): Int {
        // -3 signals an unknown element name
        return elementIndices[name] ?: -3
    }

    /**
     * These index lookups accept 0 until elementsCount; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getElementName(index: Int): String = elementNamesArray[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SerialDescriptorImpl) return false
        if (serialName != other.serialName) return false
        if (!typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) {
            return false
        }
        if (elementsCount != other.elementsCount) return false
        // Elements are matched only by their descriptor's serial name and kind; element names and
        // the full equality of element descriptors are not compared.
        for (index in 0 until elementsCount) {
            if (getElementDescriptor(index).serialName != other.getElementDescriptor(index).serialName) return false
            if (getElementDescriptor(index).kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    override fun hashCode(): Int = hashCodeLazy.value


    /**
     * For example, two Int elements x and y give "Point(x: kotlin.Int, y: kotlin.Int)".
     */
    override fun toString(): String = (0 until elementsCount).joinToString(
        ", ", "$serialName(", ")"
    ) { getElementName(it) + ": " + getElementDescriptor(it).serialName }

}
