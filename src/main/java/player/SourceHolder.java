package player;

/** A media source holder. */
public class SourceHolder {
    /**
     * Null until a timeline is set; there is no default.
     */
    public Timeline timeline;
}
