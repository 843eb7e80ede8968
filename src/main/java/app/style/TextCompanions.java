package app.style;

/**
 * The companion object shared by the text types; kind tells which type it belongs to.
 */
public final class TextCompanions {
    public final int kind;

    /**
     * The second argument is the compiler's constructor marker and is not kept.
     */
    public TextCompanions(int kind, int marker) {
        // Only kind survives construction; the marker leaves no trace.
        this.kind = kind;
    }
}
