package support;

/**
 * The companion object shared by types of several groups; kind tells which type it belongs to.
 */
public final class SharedCompanions {
    public final int kind;

    /**
     * The second argument is the compiler's constructor marker and is not kept.
     */
    public SharedCompanions(int kind, int marker) {
        // Only kind is kept; the second argument has no effect.
        this.kind = kind;
    }
}
