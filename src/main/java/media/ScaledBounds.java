/*
 * Pairs three pixel edges with a float scale in a Restorable value. The constructor sets its four
 * final fields once, and no bottom edge is kept.
 */
package media;

import player.Restorable;

/** Left, top and right bounds in pixels with a scale factor. */
public final class ScaledBounds implements Restorable {
    /**
     * The keys "0" to "3" follow the field order.
     */
    public static final String FIELD_LEFT = "0";
    public static final String FIELD_TOP = "1";
    public static final String FIELD_RIGHT = "2";
    public static final String FIELD_SCALE = "3";

    public final int left;
    public final int top;
    public final int right;
    public final float scale;

    public ScaledBounds(int left, int top, int right, float scale) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.scale = scale;
    }
}
