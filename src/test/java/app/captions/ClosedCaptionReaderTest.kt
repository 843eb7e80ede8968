/*
 * The tests run ClosedCaptionReader against a fake output that creates one Recorder per requested
 * track. They first create tracks from caption formats and then feed it byte payloads with
 * timestamps. Each Recorder keeps its format, every byte written to it and each sample's time,
 * flags, size and offset, so a test can check that the same caption bytes reach every track and
 * that only accepted payloads add a sample.
 */
package app.captions

import extractor.OutputSink
import extractor.TrackSink
import media.FormatInfo
import media.FormatInfoBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import parsing.ByteReader

class ClosedCaptionReaderTest {
    /** Records what one track is given. */
    private class Recorder : TrackSink {
        var format: FormatInfo? = null
        val data = ArrayList<Int>()
        val samples = ArrayList<List<Long>>()
        override fun format(format: FormatInfo) { this.format = format }
        /**
         * Reads exactly length bytes as unsigned values, so they compare directly with the ints in
         * packets.
         */
        override fun sampleData(data: ByteReader, length: Int) { repeat(length) { this.data.add(data.readUnsignedByte()) } }
        override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int) { samples.add(listOf(timeUs, flags.toLong(), size.toLong(), offset.toLong())) }
    }

    private val tracks = LinkedHashMap<Int, Recorder>()
    private val output = object : OutputSink {
        // The assert inside track() fails the test if the reader asks for any type other than 3,
        // and the linked map keeps tracks in creation order.
        override fun track(id: Int, type: Int) = Recorder().also { assertEquals(3, type); tracks[id] = it }
    }

    private fun format(mime: String, channel: Int) =
        FormatInfo(FormatInfoBuilder().setSampleMimeType(mime).setLanguage("en").setAccessibilityChannel(channel))

    /**
     * Ints are narrowed to bytes, so values above 0x7F can be written as plain hex.
     */
    private fun bytes(vararg b: Int) = ByteReader(ByteArray(b.size) { b[it].toByte() })

    // Header (0x1B2, "GA94", 0x03), then cc flag with 2 packets, em_data, and the packets.
    private val header = intArrayOf(0, 0, 1, 0xB2, 0x47, 0x41, 0x39, 0x34, 3)
    private val packets = intArrayOf(0xFC, 0x94, 0x20, 0xFC, 0x94, 0x2C)

    @Test
    fun writesCcDataOfPayloadToEveryTrack() {
        val reader = ClosedCaptionReader(listOf(format("application/cea-608", 1), format("application/cea-708", 2)))
        // With this TrackIds the two tracks get ids 100 and 101 and format ids 1/100 and 1/101, in
        // the order the formats are listed.
        reader.createTracks(output, TrackIds("1/", 100, 1))
        assertEquals(listOf(100, 101), tracks.keys.toList())
        assertEquals(listOf("1/100", "1/101"), tracks.values.map { it.format!!.id })
        assertEquals("application/cea-708", tracks[101]!!.format!!.sampleMimeType)
        assertEquals(2, tracks[101]!!.format!!.accessibilityChannel)

        reader.consume(5000, bytes(*header, 0x42, 0xFF, *packets))
        // Another user identifier and a clear process flag are both ignored.
        reader.consume(6000, bytes(*header.copyOf().also { it[8] = 4 }, 0x42, 0xFF, *packets))
        reader.consume(7000, bytes(*header, 0x02, 0xFF, *packets))
        // Only the first payload makes a sample: six bytes at time 5000 with flags 1 and offset 0;
        // the third payload differs from it only in the flag byte, 0x02 instead of 0x42.
        for (track in tracks.values) {
            assertEquals(packets.toList(), track.data)
            assertEquals(listOf(listOf(5000L, 1L, 6L, 0L)), track.samples)
        }
    }

    @Test
    fun rejectsOtherMimeTypes() {
        // text/vtt is not accepted as a caption MIME type, so createTracks throws.
        val reader = ClosedCaptionReader(listOf(format("text/vtt", 0)))
        assertThrows(IllegalArgumentException::class.java) { reader.createTracks(output, TrackIds("1/", 1, 1)) }
    }
}
