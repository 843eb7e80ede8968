package util

/**
 * Bytes read from the front.
 *
 * @property data The bytes
 * @property position The index of the next byte to read
 * @property limit The end of the valid bytes
 */
class ParsableByteArray(size: Int) {
    @JvmField
    val data = ByteArray(size)

    /**
     * Each byte read moves position forward by one.
     */
    @JvmField
    var position = 0

    @JvmField
    var limit = size

    /**
     * Only limit changes. The reads never check position against limit, so only the size of data
     * bounds them.
     */
    fun setLimit(limit: Int) {
        this.limit = limit
    }

    /** Reads one byte as a value from 0 to 255. */
    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    /** Reads two bytes as a big-endian value from 0 to 65535. */
    fun readUnsignedShort(): Int = (readUnsignedByte() shl 8) or readUnsignedByte()
}
