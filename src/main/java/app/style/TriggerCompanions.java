package app.style;

/**
 * The companion object shared by the trigger types; kind tells which type it belongs to.
 */
public final class TriggerCompanions {
    public final int kind;

    /**
     * The second argument is the compiler's constructor marker and is not kept.
     */
    public TriggerCompanions(int kind, int marker) {
        // Kind alone is kept; the marker is ignored.
        this.kind = kind;
    }
}
