/*
 * Pairs a track group with the indices of the tracks chosen in it; the list is kept as given, not
 * copied.
 */
package selection;

import java.util.List;

import player.Restorable;
import source.TrackGroup;

/** The track indices chosen in a track group. */
public final class TrackSelectionOverride implements Restorable {
    /**
     * Bundle keys of the two saved fields.
     */
    public static final String FIELD_TRACK_FORMAT = "0";
    public static final String FIELD_TRACK_SET_IDS = "1";

    public final TrackGroup trackGroup;
    public final List<Integer> trackIndices;

    public TrackSelectionOverride(TrackGroup trackGroup, List<Integer> trackIndices) {
        this.trackGroup = trackGroup;
        this.trackIndices = trackIndices;
    }
}
