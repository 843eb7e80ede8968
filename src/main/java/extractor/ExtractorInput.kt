package extractor

/**
 * Media input that can be peeked ahead of its read position.
 *
 * @property position The read position
 * @property peekPosition The position of the next byte to peek
 * @property length The length of the input
 */
interface ExtractorInput {
    val position: Long
    /**
     * Peeking moves only this position. The read position stays put, so peeked bytes can be peeked
     * again after resetPeekPosition.
     */
    val peekPosition: Long
    val length: Long

    /**
     * Peeks exactly [length] bytes into [target] from [offset] and advances the peek position.
     */
    fun peekFully(target: ByteArray, offset: Int, length: Int)

    /**
     * Peeks up to [length] bytes into [target] from [offset] and advances the peek position.
     *
     * @return The number of bytes peeked, or -1 at the end of the input
     */
    fun peekBytes(offset: Int, length: Int, target: ByteArray): Int

    /** Moves the peek position back to the read position. */
    fun resetPeekPosition()

    /** Moves the peek position forward by [length] bytes. */
    fun advancePeekPosition(length: Int)
}
