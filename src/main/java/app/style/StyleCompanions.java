package app.style;

/**
 * The companion object shared by the style types; kind tells which type it belongs to.
 */
public final class StyleCompanions {
    public final int kind;

    /**
     * The second argument is the compiler's constructor marker and is not kept.
     */
    public StyleCompanions(int kind, int marker) {
        // The marker is dropped, so instances of equal kind hold the same state.
        this.kind = kind;
    }
}
