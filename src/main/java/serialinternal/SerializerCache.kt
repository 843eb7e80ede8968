package serialinternal

import app.serialization.Serializer
import kotlin.reflect.KClass

/**
 * Cache of serializers by class; [compute] makes the serializer of a class not yet cached.
 */
class SerializerCache(@JvmField val compute: (KClass<*>) -> Serializer?)
