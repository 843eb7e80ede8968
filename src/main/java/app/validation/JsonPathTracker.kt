package app.validation

import android.util.SparseArray
import com.velvovik.internal.services.SeekPosition
import util.Preconditions
import extractor.ExtractorInput
import extractor.SeekResult
import extractor.StreamMetadata
import extractor.TimestampSeeker
import json.PathMarker
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import media.SampleHolder
import source.SparseTimeline
import util.ParsableByteArray
import util.SampleConsumer

/**
 * Holder whose fields are interpreted according to [kind]:
 * 1 = string entries, 2 = frame seeker, 4 = keyed spans, 5 = JSON path.
 */
class JsonPathTracker(
    var elementStack: Any?,
    var currentDepth: Int,
    var elementIndexStack: Any?,
    var kind: Int
) : TimestampSeeker {

    /**
     * Both stacks are resized together so slot i in each describes the same level; depth 8 gives
     * length 16.
     */
    fun grow() {
        val newLength = currentDepth * 2
        elementStack = (elementStack as Array<Any?>).copyOf(newLength)
        elementIndexStack = (elementIndexStack as IntArray).copyOf(newLength)
    }

    fun getPath(): String {
        val buffer = StringBuilder("$")
        // Levels 0 through currentDepth are included, so a depth of -1 yields just "$".
        val count = currentDepth + 1
        for (i in 0 until count) {
            val item = (elementStack as Array<Any?>)[i]
            if (item is SerialDescriptor) {
                if (item.kind == StructureKind.LIST) {
                    // An index of -1 means no list element has been entered yet, so nothing is
                    // appended.
                    if ((elementIndexStack as IntArray)[i] != -1) {
                        buffer.append("[")
                            .append((elementIndexStack as IntArray)[i])
                            .append("]")
                    }
                } else {
                    val elementIndex = (elementIndexStack as IntArray)[i]
                    // A negative index means no property has been reached at this level.
                    if (elementIndex >= 0) {
                        buffer.append(".")
                            .append(item.getElementName(elementIndex))
                    }
                }
            } else if (item !== PathMarker.TOMBSTONE) {
                buffer.append("['")
                    .append(item)
                    .append("']")
            }
        }
        return buffer.toString()
    }

    override fun toString(): String = when (kind) {
            5 -> getPath()
            else -> super.toString()
        }

    fun addMetadata(valueId: Int, value: SampleHolder?) {
        // The first call on a fresh holder requires the span array to be empty.
        if (currentDepth == -1) {
            Preconditions.checkState((elementStack as SparseArray<*>).size() == 0)
            currentDepth = 0
        }
        if ((elementStack as SparseArray<*>).size() > 0) {
            val spans = elementStack as SparseArray<*>
            val lastKey = spans.keyAt(spans.size() - 1)
            // Keys must not decrease; an equal key replaces the last span.
            Preconditions.checkArgument(valueId >= lastKey)
            if (lastKey == valueId) {
                // The replaced span is handed to the callback before being overwritten.
                (elementIndexStack as SampleConsumer).accept(spans.valueAt(spans.size() - 1))
            }
        }
        (elementStack as SparseArray<Any?>).append(valueId, value)
    }

    fun getParamAt(level: Int): Any? {
        if (currentDepth == -1) {
            currentDepth = 0
        }

        // The cursor starts from the previous lookup, so nearby levels need few steps.
        while (currentDepth > 0 && level < (elementStack as SparseArray<*>).keyAt(currentDepth)) {
            currentDepth--
        }
        // The result is the span with the greatest key not above level, or the first span if level
        // is below every key.
        while (currentDepth < (elementStack as SparseArray<*>).size() - 1 && level >= (elementStack as SparseArray<*>).keyAt(currentDepth + 1)) {
            currentDepth++
        }
        return (elementStack as SparseArray<*>).valueAt(currentDepth)
    }

    val range: Any?
        get() = (elementStack as SparseArray<*>).valueAt((elementStack as SparseArray<*>).size() - 1)

    /**
     * Peeks forward to the next frame header matching the sync code; at the end of
     * the input the stream's total is returned instead.
     */
    fun getNode(inputStream: ExtractorInput): Long {
        // The scan stops 6 bytes short of the end, the same margin checked on return.
        while (inputStream.peekPosition < inputStream.length - 6L) {
            val metadata = elementStack as StreamMetadata
            val syncCode = currentDepth
            val holder = elementIndexStack as SeekPosition
            val peekPosition = inputStream.peekPosition
            val header = ByteArray(2)
            var found = false
            inputStream.peekFully(header, 0, 2)
            // Two bytes are read big-endian: 0x12, 0x34 give 0x1234.
            if ((((header[0].toInt() and 0xff) shl 8) or (header[1].toInt() and 0xff)) == syncCode) {
                val scratch = ParsableByteArray(16)
                System.arraycopy(header, 0, scratch.data, 0, 2)
                val data = scratch.data
                var peeked = 0
                // Up to 14 more bytes are peeked, 16 in all; at end of input fewer are kept and
                // the limit trims the buffer.
                while (peeked < 14) {
                    val read = inputStream.peekBytes(2 + peeked, 14 - peeked, data)
                    if (read == -1) {
                        break
                    }
                    peeked += read
                }
                scratch.setLimit(2 + peeked)
                // The peek position is restored to the candidate's first byte, so a match leaves
                // it at the header.
                inputStream.resetPeekPosition()
                inputStream.advancePeekPosition((peekPosition - inputStream.position).toInt())
                found = checkFrameHeader(scratch, metadata, syncCode, holder)
            } else {
                inputStream.resetPeekPosition()
                inputStream.advancePeekPosition((peekPosition - inputStream.position).toInt())
            }
            if (found) {
                break
            }
            // No header here, so the scan moves on by one byte.
            inputStream.advancePeekPosition(1)
        }

        return if (inputStream.peekPosition >= inputStream.length - 6L) {
            // At the end the peek position moves to the end of input and the stream total stands
            // in.
            inputStream.advancePeekPosition((inputStream.length - inputStream.peekPosition).toInt())
            (elementStack as StreamMetadata).totalSamples
        } else {
            (elementIndexStack as SeekPosition).sampleNumber
        }
    }

    override fun seek(inputStream: ExtractorInput, offset: Long): SeekResult {
        val originalPosition = inputStream.position
        val firstSampleTimeUs = getNode(inputStream)
        val nextSyncPosition = inputStream.peekPosition
        // At least 6 bytes are skipped so the second scan finds the next header, not the same one.
        inputStream.advancePeekPosition(
            Math.max(
                6,
                (elementStack as StreamMetadata).minFrameSize
            )
        )
        val secondSampleTimeUs = getNode(inputStream)
        val nextSyncPosition2 = inputStream.peekPosition
        return when {
            // The target lies between the two headers.
            firstSampleTimeUs <= offset && secondSampleTimeUs > offset -> {
                SeekResult.found(nextSyncPosition)
            }
            secondSampleTimeUs <= offset -> {
                SeekResult(-2, secondSampleTimeUs, nextSyncPosition2)
            }
            else -> {
                SeekResult(-1, firstSampleTimeUs, originalPosition)
            }
        }
    }

    /**
     * Path mode starts with 8 slots, depth -1 and every index -1.
     */
    constructor() : this(
        arrayOfNulls<Any>(8),
        -1,
        IntArray(8) { -1 },
        5
    )

    /**
     * Kind 1 keeps the entries in elementStack, index as the depth and name in the index slot.
     */
    constructor(name: String?, entries: Array<String?>?, index: Int) : this(
        entries,
        index,
        name,
        1
    )

    constructor(callback: SparseTimeline?) : this(
        SparseArray<Any?>(),
        -1,
        callback,
        4
    )

    constructor(metadata: StreamMetadata?, syncCode: Int) : this(syncCode, metadata)

    constructor(syncCode: Int, metadata: StreamMetadata?) : this(
        metadata,
        syncCode,
        SeekPosition(),
        2
    )
}

/** Sample rates of the frame header's rate codes 1 to 11, in Hz. */
private val FRAME_SAMPLE_RATES = intArrayOf(
    0, 88200, 176400, 192000, 8000, 16000, 22050, 24000, 32000, 44100, 48000, 96000
)

/**
 * Checks the FLAC frame header at the front of [header] against [metadata]: the sync code, the
 * channel and bit-depth codes, the reserved bit, the coded frame or sample number, the block size,
 * the sample rate and the CRC-8 of the header. On success the frame's first sample number is put in
 * [holder].
 */
private fun checkFrameHeader(
    header: ParsableByteArray,
    metadata: StreamMetadata,
    syncCode: Int,
    holder: SeekPosition
): Boolean {
    val start = header.position
    val sync = header.readUnsignedShort()
    if (sync != syncCode) return false
    // The last bit of the sync code is set for streams of variable block size.
    val variableBlockSize = sync and 1 == 1
    val sizeAndRate = header.readUnsignedByte()
    val channelsAndBits = header.readUnsignedByte()
    val channelCode = channelsAndBits shr 4
    val bitsCode = (channelsAndBits shr 1) and 7
    // Codes 0 to 7 give the channel count less one; 8 to 10 are the stereo decorrelation modes.
    val channelsMatch = when {
        channelCode <= 7 -> channelCode + 1 == metadata.channels
        channelCode <= 10 -> metadata.channels == 2
        else -> false
    }
    // Bit-depth code 0 refers to the stream information; 3 is reserved.
    val bitsMatch = bitsCode == 0 || bitsCode == when (metadata.bitsPerSample) {
        8 -> 1
        12 -> 2
        16 -> 4
        20 -> 5
        24 -> 6
        32 -> 7
        else -> -1
    }
    // The last bit is reserved and must be 0.
    if (!channelsMatch || !bitsMatch || channelsAndBits and 1 != 0) return false

    val number = readCodedNumber(header)
    if (number < 0) return false

    val blockSizeCode = sizeAndRate shr 4
    val blockSize = when (blockSizeCode) {
        0 -> return false
        1 -> 192
        in 2..5 -> 576 shl (blockSizeCode - 2)
        // Codes 6 and 7 keep the block size less one in one or two bytes after the number.
        6 -> header.readUnsignedByte() + 1
        7 -> header.readUnsignedShort() + 1
        else -> 256 shl (blockSizeCode - 8)
    }
    if (blockSize > metadata.maxBlockSize) return false

    val rateCode = sizeAndRate and 0xF
    val rateMatches = when (rateCode) {
        0 -> true
        in 1..11 -> FRAME_SAMPLE_RATES[rateCode] == metadata.sampleRate
        12 -> header.readUnsignedByte() * 1000 == metadata.sampleRate
        13 -> header.readUnsignedShort() == metadata.sampleRate
        14 -> header.readUnsignedShort() * 10 == metadata.sampleRate
        else -> false
    }
    if (!rateMatches) return false

    // CRC-8 with polynomial x^8 + x^2 + x + 1 over every header byte before the CRC byte.
    var crc = 0
    for (i in start until header.position) {
        crc = crc xor (header.data[i].toInt() and 0xFF)
        repeat(8) {
            crc = if (crc and 0x80 != 0) ((crc shl 1) xor 0x07) and 0xFF else (crc shl 1) and 0xFF
        }
    }
    if (header.readUnsignedByte() != crc) return false

    // Fixed-size streams number their frames; variable-size streams number their samples.
    holder.sampleNumber = if (variableBlockSize) number else number * metadata.maxBlockSize
    return true
}

/**
 * Reads a number coded like UTF-8 (one to seven bytes, up to 36 bits), or returns -1 when the bytes
 * are not such a number.
 */
private fun readCodedNumber(header: ParsableByteArray): Long {
    val first = header.readUnsignedByte()
    // The count of leading 1 bits is the byte count: 0xxxxxxx is one byte, 110xxxxx two, ...,
    // 11111110 seven.
    var ones = 0
    while (ones < 8 && (first shl ones) and 0x80 != 0) {
        ones++
    }
    if (ones == 0) return first.toLong()
    if (ones == 1 || ones == 8) return -1
    var value = (first and (0x7F shr ones)).toLong()
    repeat(ones - 1) {
        val next = header.readUnsignedByte()
        // Each following byte is 10xxxxxx.
        if (next and 0xC0 != 0x80) return -1
        value = (value shl 6) or (next and 0x3F).toLong()
    }
    return value
}
