package serialinternal

import app.serialization.Serializer
import app.serialization.descriptor.SerialDescriptor

/**
 * Serializer of an enum class with the constants [values], in declaration order.
 * [overriddenDescriptor] replaces the built descriptor when given.
 */
class EnumSerializer(
    @JvmField val values: Array<out Enum<*>>,
    @JvmField val overriddenDescriptor: SerialDescriptor?
) : Serializer
