package parsing

/**
 * Reads big-endian values from a byte array.
 *
 * @property data The bytes read
 * @property limit The end of the readable bytes
 */
class ByteReader(@JvmField val data: ByteArray, @JvmField val limit: Int = data.size) {
    /** The index of the next byte to read. */
    @JvmField
    var position = 0

    /** Reads one byte as a value from 0 to 255. */
    fun readUnsignedByte(): Int = data[position++].toInt() and 0xFF

    /** Reads four bytes as a big-endian int. */
    fun readInt(): Int =
        (readUnsignedByte() shl 24) or (readUnsignedByte() shl 16) or (readUnsignedByte() shl 8) or readUnsignedByte()
}
