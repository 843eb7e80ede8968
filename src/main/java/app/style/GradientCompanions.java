package app.style;

/**
 * The companion object shared by the gradient types; kind tells which type it belongs to.
 */
public final class GradientCompanions {
    /**
     * Set once in the constructor and final, so kind never changes.
     */
    public final int kind;

    /**
     * The second argument is the compiler's constructor marker and is not kept.
     */
    public GradientCompanions(int kind, int marker) {
        this.kind = kind;
    }
}
