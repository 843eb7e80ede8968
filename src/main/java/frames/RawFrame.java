package frames;

/**
 * A camera frame's raw YUV data with its size in pixels.
 */
public final class RawFrame {
    public final byte[] data;
    public final int width;
    public final int height;

    /**
     * Keeps the array itself, not a copy, so later writes to it change this frame.
     */
    public RawFrame(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
