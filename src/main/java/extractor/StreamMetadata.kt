package extractor

/**
 * FLAC stream information that frame headers are checked against.
 *
 * @property maxBlockSize The largest block size in samples (the block size of fixed-size streams)
 * @property minFrameSize The smallest frame size in bytes, or 0 when not known
 * @property sampleRate The sample rate in Hz
 * @property channels The number of channels
 * @property bitsPerSample The bits per sample
 * @property totalSamples The number of samples in the stream
 */
class StreamMetadata(
    @JvmField val maxBlockSize: Int,
    @JvmField val minFrameSize: Int,
    @JvmField val sampleRate: Int,
    @JvmField val channels: Int,
    @JvmField val bitsPerSample: Int,
    @JvmField val totalSamples: Long
)
