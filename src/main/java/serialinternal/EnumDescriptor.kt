/*
 * Describes an enum for serialization, filled in by addElement calls whose order gives each
 * constant's index.
 */
package serialinternal

import app.serialization.descriptor.SerialDescriptor
import app.serialization.descriptor.SerialKind
import app.serialization.descriptor.buildSerialDescriptor
import descriptors.DescriptorKind

/**
 * Descriptor of the enum [serialName] with room for [elementsCount] constants, added in order by
 * [addElement]. Each constant is described as an object named "serialName.constant".
 */
class EnumDescriptor(
    override val serialName: String,
    override val elementsCount: Int
) : SerialDescriptor {

    /**
     * Parallel lists: the i-th added constant's name and optional flag share index i;
     * elementsCount only sizes them and does not cap additions.
     */
    private val names = ArrayList<String>(elementsCount)
    private val optional = ArrayList<Boolean>(elementsCount)

    override val kind: SerialKind
        get() = DescriptorKind.ENUM

    override val annotations: List<Annotation>
        get() = emptyList()

    fun addElement(name: String, isOptional: Boolean) {
        names += name
        optional += isOptional
    }

    override fun getElementIndex(name: String): Int {
        val index = names.indexOf(name)
        // A name never added gives -3 instead of the -1 that indexOf returns.
        return if (index < 0) -3 else index
    }

    override fun getElementName(index: Int): String = names[index]

    override fun getElementAnnotations(index: Int): List<Annotation> = emptyList()

    /**
     * A new object descriptor is built on each call; for enum Color and constant RED its name is
     * Color.RED.
     */
    override fun getElementDescriptor(index: Int): SerialDescriptor =
        buildSerialDescriptor(serialName + "." + names[index], DescriptorKind.OBJECT, arrayOf())

    override fun isElementOptional(index: Int): Boolean = optional[index]

    /**
     * Lists the constants in the order they were added, e.g. Color(RED, GREEN).
     */
    override fun toString(): String = names.joinToString(", ", "$serialName(", ")")
}
