package app.serialization

/**
 * Reads values of one type.
 */
interface Deserializer
