package datamatrix;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.WhiteRectangleDetector;

/**
 * Corner-search helpers that {@link DataMatrixReader} uses on a binarized image: the white-rectangle
 * detector that finds the first corners, transition counting along a line, the inside check, and
 * the point shifts.
 */
public final class CornerDetector {
    /** The binarized image that is searched and later sampled. */
    public final BitMatrix image;
    /** Finds the four corners of the symbol's bounding region. */
    public final WhiteRectangleDetector rectangleDetector;

    public CornerDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        // The zxing detector throws NotFoundException when the image is too small for it.
        rectangleDetector = new WhiteRectangleDetector(image);
    }

    /**
     * Counts the black/white transitions on the line from {@code from} to {@code to}, walked with
     * Bresenham's algorithm; the end y is clamped to the last row.
     */
    public int transitionsBetween(ResultPoint from, ResultPoint to) {
        int fromX = (int) from.getX();
        int fromY = (int) from.getY();
        int toX = (int) to.getX();
        int toY = Math.min(image.getHeight() - 1, (int) to.getY());

        // A steep line is walked along y, with x and y swapped.
        boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
        if (steep) {
            int temp = fromX;
            fromX = fromY;
            fromY = temp;
            temp = toX;
            toX = toY;
            toY = temp;
        }

        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        // Starting at -dx/2 makes y step at the midpoint. Example: with dx 10 and dy 3, error goes
        // -5, -2, 1, so y moves on the third pixel.
        int error = -dx / 2;
        int ystep = fromY < toY ? 1 : -1;
        int xstep = fromX < toX ? 1 : -1;
        int transitions = 0;
        // The start pixel sets the first colour, so it never counts as a transition itself.
        boolean inBlack = image.get(steep ? fromY : fromX, steep ? fromX : fromY);
        // The loop stops before x reaches toX, so the end pixel is never read.
        for (int x = fromX, y = fromY; x != toX; x += xstep) {
            boolean isBlack = image.get(steep ? y : x, steep ? x : y);
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // Stops as soon as another y step would pass toY, even if x has not reached toX.
                if (y == toY) {
                    break;
                }
                y += ystep;
                error -= dx;
            }
        }
        return transitions;
    }

    /** Tells whether {@code p} lies inside the image; y must be above 0. */
    public boolean isValid(ResultPoint p) {
        return p.getX() >= 0 && p.getX() <= image.getWidth() - 1 && p.getY() > 0 && p.getY() <= image.getHeight() - 1;
    }

    /** Moves {@code point} towards {@code to} by one (div + 1)-th of the distance between them. */
    public static ResultPoint shiftPoint(ResultPoint point, ResultPoint to, int div) {
        // Example: from (0,0) towards (10,4) with div 3 gives (2.5,1); div 1 moves halfway.
        float x = (to.getX() - point.getX()) / (div + 1);
        float y = (to.getY() - point.getY()) / (div + 1);
        return new ResultPoint(point.getX() + x, point.getY() + y);
    }

    /** Moves {@code point} one pixel away from (fromX, fromY) on each axis. */
    public static ResultPoint moveAway(ResultPoint point, float fromX, float fromY) {
        // A point exactly at fromX or fromY moves by +1 on that axis.
        float x = point.getX() < fromX ? point.getX() - 1 : point.getX() + 1;
        float y = point.getY() < fromY ? point.getY() - 1 : point.getY() + 1;
        return new ResultPoint(x, y);
    }
}
