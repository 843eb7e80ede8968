package source;

import player.Restorable;
import player.RestorableFactory;

/** A group of tracks of the same content, known by its id. */
public final class TrackGroup implements Restorable {
    /**
     * CREATOR reads the id back under this key, so the key must not change.
     */
    public static final String FIELD_ID = "0";
    /** Rebuilds a group from its Bundle; an absent id reads as "". */
    public static final RestorableFactory CREATOR = bundle -> new TrackGroup(bundle.getString(FIELD_ID, ""));

    public final String id;

    public TrackGroup(String id) {
        this.id = id;
    }
}
