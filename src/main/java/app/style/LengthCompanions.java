package app.style;

/**
 * The companion object shared by the length types; kind tells which type it belongs to.
 */
public final class LengthCompanions {
    public final int kind;

    /**
     * The second argument is the compiler's constructor marker and is not kept.
     */
    public LengthCompanions(int kind, int marker) {
        // Kind is the sole state, so it alone distinguishes instances.
        this.kind = kind;
    }
}
