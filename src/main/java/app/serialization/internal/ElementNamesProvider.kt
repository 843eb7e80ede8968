package app.serialization.internal

/**
 * A descriptor that can give the set of its element names at once.
 */
interface ElementNamesProvider {
    /**
     * Being a Set, it holds each element name at most once.
     */
    val elementNameSet: Set<String>
}
