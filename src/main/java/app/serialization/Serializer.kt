package app.serialization

/**
 * Writes values of one type.
 */
interface Serializer
