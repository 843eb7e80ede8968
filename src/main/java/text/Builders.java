package text;

/**
 * StringBuilder helpers.
 */
public final class Builders {
    private Builders() {
    }

    /**
     * Appends value and then suffix to builder and returns its text.
     */
    public static String appendWithSuffix(StringBuilder builder, float value, char suffix) {
        // The builder keeps the appended text, e.g. 1.5f and 'x' on an empty builder give "1.5x".
        return builder.append(value).append(suffix).toString();
    }
}
