package app.style;

/**
 * The companion object shared by the layout types; kind tells which type it belongs to.
 */
public final class LayoutCompanions {
    public final int kind;

    /**
     * The second argument is the compiler's constructor marker and is not kept.
     */
    public LayoutCompanions(int kind, int marker) {
        // Only kind is stored; the marker argument never affects state.
        this.kind = kind;
    }
}
