package labels;

/**
 * Names of the relative size types, kept as ints.
 */
public final class TypeNames {
    private static final String[] NAMES = {"NEAREST_CORNER", "FARTHEST_CORNER", "NEAREST_SIDE", "FARTHEST_SIDE"};

    private TypeNames() {
    }

    /**
     * The type is the ordinal in the order NEAREST_CORNER, FARTHEST_CORNER, NEAREST_SIDE,
     * FARTHEST_SIDE (as in app.style.RadialExtent), so 1 gives "FARTHEST_CORNER".
     */
    public static String nameOf(int type) {
        // A type outside 0 to 3 throws ArrayIndexOutOfBoundsException; there is no fallback name.
        return NAMES[type];
    }
}
