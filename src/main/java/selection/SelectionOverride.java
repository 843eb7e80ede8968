package selection;

import player.Restorable;

/** The tracks chosen in one track group, for one track type. */
public final class SelectionOverride implements Restorable {
    /**
     * Keys under which the fields are stored; each must stay distinct and unchanged.
     */
    public static final String FIELD_GROUP_INDEX = "0";
    public static final String FIELD_TRACKS = "1";
    public static final String FIELD_TRACK_TYPE = "2";

    public final int groupIndex;
    public final int[] tracks;
    public final int type;

    public SelectionOverride(int groupIndex, int[] tracks, int type) {
        this.groupIndex = groupIndex;
        // The array is kept as given, not copied, so later writes to it show through.
        this.tracks = tracks;
        this.type = type;
    }
}
