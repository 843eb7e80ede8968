package app.serial.registry

import kotlin.reflect.KClass

/**
 * Represents a registry for managing serializers.
 *
 * @property serializers The map of serializers for specific KClasses.
 * @property contextualSerializers The map of contextual serializers.
 * @property polymorphicSerializers The map of polymorphic serializers.
 * @property typeSerializers The map of type serializers.
 * @property moduleSerializers The map of module serializers.
 */
class SerializerRegistry {

    /**
     * All maps start empty and are read-only, so every lookup returns null until populated
     * elsewhere.
     */
    val serializers: Map<KClass<*>, Any> = emptyMap()

    val contextualSerializers: Map<KClass<*>, Any> = emptyMap()

    val polymorphicSerializers: Map<KClass<*>, Any> = emptyMap()

    val typeSerializers: Map<KClass<*>, Any> = emptyMap()

    val moduleSerializers: Map<KClass<*>, Any> = emptyMap()

    /**
     * Looks up the serializer registered for a given KClass.
     *
     * @param kClass The KClass for which the serializer is requested.
     * @param typeArgumentsSerializers The serializers for the type arguments.
     */
    fun getSerializer(kClass: KClass<*>, typeArgumentsSerializers: List<*>) {
        // Only serializers is consulted; the type-argument list is ignored and nothing is
        // returned.
        serializers[kClass]
    }
}
