package decoder;

/** Counts of a decoder's output buffers. */
public class DecoderCounters {
    /** Buffers dropped because they came too late. */
    public int droppedCount;
    /** Buffers skipped on purpose, such as during a seek. */
    public int skippedCount;
}
