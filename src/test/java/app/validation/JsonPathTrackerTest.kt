/*
 * JsonPathTracker plays three roles in these tests. It builds a JSON-path-like text from an
 * element stack and an index stack. It stores values under non-decreasing integer keys. It also
 * seeks through a stream of frame headers by sample number. The path test writes both stacks and
 * currentDepth directly, then reads toString. The seek tests build byte streams of headers, each
 * ending in a CRC-8 of its own bytes, read them through an in-memory ExtractorInput, and compare
 * the type, timestamp and position of the result.
 */
package app.validation

import extractor.ExtractorInput
import extractor.SeekResult
import extractor.StreamMetadata
import json.PathMarker
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import media.SampleHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonPathTrackerTest {
    @Test
    fun pathTextNamesPropertiesIndexesAndKeys() {
        val list = ListSerializer(Int.serializer()).descriptor
        val point = buildClassSerialDescriptor("Point") { element<Int>("x"); element("a", list) }
        val tracker = JsonPathTracker()
        assertEquals("$", tracker.toString())
        // The stacks are written by hand; toString reads entries 0 through currentDepth.
        val stack = tracker.elementStack as Array<Any?>
        val indexes = tracker.elementIndexStack as IntArray
        stack[0] = point; indexes[0] = 1
        stack[1] = list; indexes[1] = 2
        stack[2] = "k"
        stack[3] = PathMarker.TOMBSTONE
        tracker.currentDepth = 3
        // Index 1 in Point names element a, index 2 in the list adds [2], and the string entry
        // adds a quoted key. The tombstone at depth 3 adds nothing.
        assertEquals("$.a[2]['k']", tracker.toString())
        // A list not entered yet and a class with no property reached add nothing.
        indexes[1] = -1
        assertEquals("$.a['k']", tracker.toString())
        indexes[0] = -1
        assertEquals("$['k']", tracker.toString())

        tracker.currentDepth = 8
        // After grow both stacks have 16 slots and keep their entries, as point still in slot 0
        // shows.
        tracker.grow()
        assertEquals(16, (tracker.elementStack as Array<*>).size)
        assertEquals(16, (tracker.elementIndexStack as IntArray).size)
        assertSame(point, (tracker.elementStack as Array<*>)[0])
    }

    @Test
    fun spanStoreFindsTheSpanOfAKeyAndHandsOverReplacedOnes() {
        val replaced = ArrayList<Any?>()
        // The lambda receives each value that a later addMetadata under the same key replaces.
        val spans = JsonPathTracker { replaced.add(it) }
        val (a, b, c) = List(3) { SampleHolder() }
        spans.addMetadata(2, a)
        spans.addMetadata(5, b)
        // A key finds the last entry starting at or below it. Keys 2 and 4 give a, while 5 and 100
        // give b. Key 0 lies before every entry and still gets the first one.
        assertSame(a, spans.getParamAt(0))
        assertSame(a, spans.getParamAt(4))
        assertSame(b, spans.getParamAt(5))
        assertSame(b, spans.getParamAt(100))
        assertSame(a, spans.getParamAt(2))
        // Adding at key 5 again replaces b, which is handed to the callback.
        spans.addMetadata(5, c)
        assertEquals(listOf<Any?>(b), replaced)
        assertSame(c, spans.getParamAt(9))
        // range returns the value added last.
        assertSame(c, spans.range)
        // Keys may repeat but not go down, so 4 after 5 throws.
        assertThrows(IllegalArgumentException::class.java) { spans.addMetadata(4, a) }
    }

    /** Input over [bytes], read up to [position]. */
    private class BytesInput(val bytes: ByteArray, override val position: Long = 0) : ExtractorInput {
        /**
         * Peeks begin at the read position and move on by themselves until resetPeekPosition puts
         * them back.
         */
        override var peekPosition = position
        override val length get() = bytes.size.toLong()
        override fun peekFully(target: ByteArray, offset: Int, length: Int) {
            System.arraycopy(bytes, peekPosition.toInt(), target, offset, length)
            peekPosition += length
        }
        override fun peekBytes(offset: Int, length: Int, target: ByteArray): Int {
            // Copies at most what is left after the peek position, and returns -1 once nothing is
            // left.
            val count = minOf(length.toLong(), this.length - peekPosition).toInt()
            if (count <= 0) return -1
            peekFully(target, offset, count)
            return count
        }
        override fun resetPeekPosition() { peekPosition = position }
        override fun advancePeekPosition(length: Int) { peekPosition += length }
    }

    /**
     * The last argument, 100_000, is the total that a seek reports once it passes the last header.
     */
    private val stereo16 = StreamMetadata(4096, 0, 44100, 2, 16, 100_000)

    /**
     * Works bit by bit, most significant bit first. Each byte is XORed into the running value,
     * followed by eight shifts. Whenever the top bit was set, the shifted value is XORed with 7,
     * and it is masked to one byte every time.
     */
    private fun crc8(bytes: List<Int>) = bytes.fold(0) { crc, b ->
        (0 until 8).fold(crc xor b) { c, _ -> if (c and 0x80 != 0) ((c shl 1) xor 7) and 0xFF else (c shl 1) and 0xFF }
    }

    /**
     * Appends the CRC of the given bytes, so each header built here ends in a matching check byte.
     */
    private fun header(vararg b: Int) = b.toList().let { it + crc8(it) }

    /** A fixed-block (4096 samples, 44.1 kHz, stereo, 16 bits) frame header with its frame number. */
    private fun frame(number: Int) = header(0xFF, 0xF8, 0xC9, 0x18, number)

    /**
     * Flattens the parts and narrows each int to a byte, so 0xFF is stored as the signed byte -1.
     */
    private fun bytes(vararg parts: List<Int>) = parts.flatMap { it }.map { it.toByte() }.toByteArray()

    private fun pad(count: Int) = List(count) { 0 }

    @Test
    fun seekBracketsTheTargetBetweenTwoFrameHeaders() {
        // Frames 0, 1, 2 (first samples 0, 4096, 8192) at bytes 10, 46, 82.
        val stream = bytes(pad(10), frame(0), pad(30), frame(1), pad(30), frame(2), pad(30))
        val seeker = JsonPathTracker(0xFFF8, stereo16)
        // From byte 0 the first header, at 10, is frame 0 with samples 0 to 4095. Since 2000 lies
        // in it, the result is type 0 with that header's position and no timestamp.
        val found = seeker.seek(BytesInput(stream), 2000)
        assertEquals(listOf(0L, SeekResult.TIME_UNSET, 10L), listOf(found.type.toLong(), found.timestamp, found.position))
        // Sample 5000 lies past frame 0, so type -2 comes back with frame 1's first sample, 4096,
        // and its offset, 46.
        val before = seeker.seek(BytesInput(stream), 5000)
        assertEquals(listOf(-2L, 4096L, 46L), listOf(before.type.toLong(), before.timestamp, before.position))
        // Reading from byte 40, the first header is frame 1 at 46, and its first sample, 4096, is
        // past 2000. The result is type -1 with that sample and the input's own position, 40.
        val past = seeker.seek(BytesInput(stream, 40), 2000)
        assertEquals(listOf(-1L, 4096L, 40L), listOf(past.type.toLong(), past.timestamp, past.position))
        // Past the last header the stream's total stands in.
        val end = seeker.seek(BytesInput(stream, 90), 9000)
        // From byte 90 no header follows frame 2 at 82, so the result is type -1 at position 90.
        assertEquals(listOf(-1L, 100_000L, 90L), listOf(end.type.toLong(), end.timestamp, end.position))
    }

    /** Whether the header at the front is taken as the frame holding [sample]. */
    private fun accepted(header: List<Int>, sample: Long, syncCode: Int = 0xFFF8, metadata: StreamMetadata = stereo16) =
        JsonPathTracker(metadata, syncCode).seek(BytesInput(bytes(header, pad(40))), sample).type == 0

    @Test
    fun frameHeaderCheckHoldsEveryField() {
        // RFC 9639's example header: 8-bit block size (1 sample), 44.1 kHz, stereo, 16 bits.
        assertEquals(true, accepted(listOf(0xFF, 0xF8, 0x69, 0x18, 0x00, 0x00, 0xBF), 0))
        // Changing only the last byte breaks the check byte, and the header is rejected.
        assertEquals(false, accepted(listOf(0xFF, 0xF8, 0x69, 0x18, 0x00, 0x00, 0xBE), 0))
        // Frame number 3 with fixed blocks of 4096 starts at sample 3 × 4096 = 12288.
        assertEquals(true, accepted(frame(3), 3 * 4096L))
        // Channel count, bit depth, reserved bit, reserved block size, block size above the maximum.
        assertEquals(false, accepted(frame(0), 0, metadata = StreamMetadata(4096, 0, 44100, 1, 16, 100_000)))
        assertEquals(true, accepted(header(0xFF, 0xF8, 0xC9, 0x88, 0), 0))
        assertEquals(false, accepted(header(0xFF, 0xF8, 0xC9, 0x1C, 0), 0))
        assertEquals(false, accepted(header(0xFF, 0xF8, 0xC9, 0x19, 0), 0))
        assertEquals(false, accepted(header(0xFF, 0xF8, 0x09, 0x18, 0), 0))
        assertEquals(false, accepted(header(0xFF, 0xF8, 0xD9, 0x18, 0), 0))
        // Sample rates from the header's own bytes: kHz (code 12), Hz (13), tens of Hz (14); 15 is invalid.
        assertEquals(true, accepted(header(0xFF, 0xF8, 0xCC, 0x18, 0, 44), 0, metadata = StreamMetadata(4096, 0, 44000, 2, 16, 9)))
        // Code 13 reads two bytes as Hz: 0xAC44 is 44100.
        assertEquals(true, accepted(header(0xFF, 0xF8, 0xCD, 0x18, 0, 0xAC, 0x44), 0))
        // Code 14 reads two bytes in tens of Hz: 0x113A is 4410, and times 10 that is 44100.
        assertEquals(true, accepted(header(0xFF, 0xF8, 0xCE, 0x18, 0, 0x11, 0x3A), 0))
        assertEquals(false, accepted(header(0xFF, 0xF8, 0xCF, 0x18, 0), 0))
        // Variable block size: a 16-bit block size (code 7) and a three-byte coded sample number 5000.
        val variable = header(0xFF, 0xF9, 0x79, 0x18, 0xE1, 0x8E, 0x88, 0x0F, 0xFF)
        // This frame starts at sample 5000. So 5000 is accepted, and 4999, just before it, is not.
        assertEquals(true, accepted(variable, 5000, 0xFFF9))
        assertEquals(false, accepted(variable, 4999, 0xFFF9))
        // A coded number may not start with a continuation byte.
        assertEquals(false, accepted(header(0xFF, 0xF9, 0xC9, 0x18, 0x81), 0, 0xFFF9))
    }
}
