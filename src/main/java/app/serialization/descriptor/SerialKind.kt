package app.serialization.descriptor

/**
 * Structural kind of the type being serialized.
 */
abstract class SerialKind internal constructor() {

    /**
     * Every instance of one subclass shares the same hash.
     */
    final override fun hashCode(): Int = toString().hashCode()

    final override fun toString(): String {
        // simpleName is null for anonymous subclasses, so this throws for them.
        return this::class.simpleName!!
    }
}
