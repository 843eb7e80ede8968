package descriptors

import app.serialization.descriptor.SerialKind

/**
 * Kinds of descriptors that have no structure of their own.
 */
abstract class DescriptorKind : SerialKind() {

    /** An enum class: one element per constant. */
    object ENUM : DescriptorKind()

    /** A singleton object: no elements. */
    object OBJECT : DescriptorKind()
}
