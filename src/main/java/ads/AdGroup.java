/*
 * Holds one ad group as final fields: its time in the content, how far content resumes after it,
 * an index within the group, and one array each for states, uris and durations, plus a removed
 * flag. The FIELD_ constants give the eight fields the keys "0" to "7", in declaration order.
 */
package ads;

import android.net.Uri;

import player.Restorable;

/** An ad group: its time in the content, its ads' uris, states and durations. */
public final class AdGroup implements Restorable {
    public static final String FIELD_AD_GROUP_TIME_US = "0";
    public static final String FIELD_CONTENT_RESUME_OFFSET_US = "1";
    public static final String FIELD_AD_INDEX_IN_AD_GROUP = "2";
    public static final String FIELD_URIS = "3";
    public static final String FIELD_STATES = "4";
    public static final String FIELD_DURATIONS_US = "5";
    public static final String FIELD_CONTENT_DURATION_US = "6";
    public static final String FIELD_REMOVED = "7";

    public final long adGroupTimeUs;
    public final int contentResumeOffsetUs;
    public final int adIndexInAdGroup;
    public final int[] states;
    public final Uri[] uris;
    public final long[] durationsUs;
    public final long contentDurationUs;
    public final boolean removed;

    public AdGroup(long adGroupTimeUs, int contentResumeOffsetUs, int adIndexInAdGroup, int[] states,
                   Uri[] uris, long[] durationsUs, long contentDurationUs, boolean removed) {
        this.adGroupTimeUs = adGroupTimeUs;
        this.contentResumeOffsetUs = contentResumeOffsetUs;
        this.adIndexInAdGroup = adIndexInAdGroup;
        // The three arrays are kept as passed, not copied, so a caller that changes one later
        // changes this group too.
        this.states = states;
        this.uris = uris;
        this.durationsUs = durationsUs;
        this.contentDurationUs = contentDurationUs;
        this.removed = removed;
    }
}
