/*
 * Checks each incoming buffer for a fixed 9-byte header and, on a match, hands the rest to
 * consumeCaptions together with one output per caption format. Each output stays null until
 * createTracks opens a track for the format at the same index.
 */
package app.captions

import media.FormatInfo
import media.FormatInfoBuilder

import extractor.OutputSink
import extractor.TrackSink

import util.Preconditions

import parsing.ByteReader

/** Reading of CEA-608 or CEA-708 closed captions. */
class ClosedCaptionReader(private val formats: List<FormatInfo>) {
    /**
     * There is one slot per entry of formats, matched by index, and only createTracks fills it.
     */
    private val outputs: Array<TrackSink?> = arrayOfNulls(formats.size)

    fun consume(timeUs: Long, buffer: ByteReader) {
        // The header read below takes 9 bytes.
        if (buffer.limit - buffer.position < 9) {
            return
        }
        // Two 4-byte ints and one unsigned byte make up the 9 bytes checked above, and each read
        // advances position.
        val countryCode = buffer.readInt()
        val providerCode = buffer.readInt()
        val userIdentifier = buffer.readUnsignedByte()
        // Any mismatch drops the whole buffer unread, with position left past the header.
        if (countryCode != 0x1B2 || providerCode != 0x47413934 || userIdentifier != 0x03) {
            return
        }
        consumeCaptions(timeUs, buffer, outputs)
    }

    fun createTracks(output: OutputSink, idGenerator: TrackIds) {
        for (i in outputs.indices) {
            idGenerator.startGroup()
            idGenerator.nextTrack()
            val trackOutput: TrackSink = output.track(idGenerator.trackId, 3)
            val inputFormat: FormatInfo = formats[i]
            val mimeType: String? = inputFormat.sampleMimeType
            // Only the two caption mime types pass, so any other type, or null, fails the check
            // for that format.
            Preconditions.checkArgument(
                "application/cea-608".equals(mimeType) || "application/cea-708".equals(
                    mimeType
                ),
                ("Invalid closed caption mime type provided: " + mimeType)
            )
            val formatSetter: FormatInfoBuilder = FormatInfoBuilder()
            // nextTrack only checks that an id was made, so the format id is this track's id.
            idGenerator.nextTrack()
            formatSetter.setId(idGenerator.groupId)
            formatSetter.setSampleMimeType(mimeType)
            formatSetter.setRoleFlags(inputFormat.roleFlags)
            formatSetter.setLanguage(inputFormat.language)
            formatSetter.setAccessibilityChannel(inputFormat.accessibilityChannel)
            formatSetter.setSelectionFlags(inputFormat.selectionFlags)
            trackOutput.format(FormatInfo(formatSetter))
            outputs[i] = trackOutput
        }
    }
}
