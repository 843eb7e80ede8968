package extractor

import media.FormatInfo
import parsing.ByteReader

/** Receives the format and the samples of one track. */
interface TrackSink {
    /** Sets the format of the track. */
    fun format(format: FormatInfo)

    /** Reads [length] bytes of sample data from [data], starting at its position. */
    fun sampleData(data: ByteReader, length: Int)

    /**
     * Ends a sample whose data was given through [sampleData].
     *
     * @param timeUs The presentation time of the sample
     * @param flags The sample flags (1 is a key frame)
     * @param size The size of the sample in bytes
     * @param offset The number of bytes given after the sample's end
     */
    fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int)
}
