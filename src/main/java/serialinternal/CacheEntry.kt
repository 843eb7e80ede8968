package serialinternal

import app.serialization.Serializer

/**
 * A cached serializer of one class.
 */
class CacheEntry(@JvmField val serializer: Serializer?)
