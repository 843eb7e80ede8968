package extractor

/**
 * Result of one step of a binary search for a timestamp.
 *
 * @property type 0 when the target was found, -1 when the position was past it, -2 when before it
 * @property timestamp The timestamp found at [position], or [TIME_UNSET] when the target was found
 * @property position The byte position to continue from, or of the target
 */
class SeekResult(@JvmField val type: Int, @JvmField val timestamp: Long, @JvmField val position: Long) {
    /**
     * found() gives TIME_UNSET as its timestamp: once the target is found, only the position is
     * needed to continue.
     */
    companion object {
        /** No timestamp. */
        const val TIME_UNSET = Long.MIN_VALUE + 1

        /** The target lies in the frame at [position]. */
        @JvmStatic
        fun found(position: Long): SeekResult = SeekResult(0, TIME_UNSET, position)
    }
}
