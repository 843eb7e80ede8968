package checks;

/** Argument checks. */
public final class Checks {
    private Checks() {
    }

    /** Throws IllegalArgumentException when expression is false. */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            // The exception has no message; the stack trace shows which check failed.
            throw new IllegalArgumentException();
        }
    }
}
