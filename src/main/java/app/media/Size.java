/*
 * Immutable integer width and height pair that scales against a boundary while keeping its aspect
 * ratio, orders by area and prints as WxH.
 */
package app.media;

public final class Size implements Comparable<Size> {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The result matches one boundary side and meets or exceeds the other, so 100x200 against
     * 100x100 gives 100x200, and 200x100 gives 200x100.
     */
    public final Size fitWithin(Size boundary) {
        int boundaryHeight = boundary.height;
        int boundaryWidth = boundary.width;
        if (width * boundaryHeight <= boundaryWidth * height) {
            return new Size(boundaryWidth, height * boundaryWidth / width);
        }
        return new Size(width * boundaryHeight / height, boundaryHeight);
    }

    /**
     * The result stays inside the boundary: 100x200 against 100x100 gives 50x100, and 200x100
     * gives 100x50; integer division truncates.
     */
    public final Size coverWith(Size boundary) {
        int boundaryHeight = boundary.height;
        int boundaryWidth = boundary.width;
        if (width * boundaryHeight >= boundaryWidth * height) {
            return new Size(boundaryWidth, height * boundaryWidth / width);
        }
        return new Size(width * boundaryHeight / height, boundaryHeight);
    }

    @Override
    public final int compareTo(Size other) {
        // Ordering uses area alone, so 2x3 and 3x2 compare as 0 while equals calls them different.
        int selfArea = height * width;
        int otherArea = other.height * other.width;
        if (otherArea < selfArea) {
            return 1;
        }
        if (otherArea > selfArea) {
            return -1;
        }
        return 0;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || Size.class != other.getClass()) {
            return false;
        }
        Size otherSize = (Size) other;
        return width == otherSize.width && height == otherSize.height;
    }

    @Override
    public final int hashCode() {
        return width * 31 + height;
    }

    @Override
    public final String toString() {
        return width + "x" + height;
    }
}
