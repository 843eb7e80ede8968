package app.style;

/**
 * A background filled with one ARGB color.
 */
public final class SolidBackground {
    public final int color;

    public SolidBackground(int color) {
        this.color = color;
    }

    /**
     * The class's hash plus the color, so two backgrounds of the same color hash alike.
     */
    public int hash() {
        // Int addition wraps on overflow, so any color value gives a valid hash.
        return SolidBackground.class.hashCode() + color;
    }
}
