/*
 * Wraps a YUV byte buffer with its width, height, row stride and display orientation, and refuses
 * buffers smaller than width times height.
 */
package app.media;

import android.graphics.Rect;

public final class LuminanceFrame {
    public final int rotation;
    public final int stride;
    public final frames.RawFrame source;
    public boolean rotated;
    public Rect cropRect;

    public LuminanceFrame(byte[] yuvData, int width, int height, int stride, int displayOrientation) {
        source = new frames.RawFrame(yuvData, width, height);
        rotation = displayOrientation;
        this.stride = stride;
        // Only width*height bytes are required, so a 640x480 frame needs at least 307200 bytes;
        // the stride plays no part in the check.
        int totalPixels = width * height;
        if (totalPixels > yuvData.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. " + width + "x" + height + " > " + yuvData.length);
        }
    }
}
