package json

/** Markers kept in a JSON path's element stack. */
object PathMarker {
    /** A level that was left, which the path text skips. */
    @JvmField
    val TOMBSTONE: Any = Any()
}
