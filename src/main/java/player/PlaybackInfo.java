package player;

import source.PeriodId;

/** The playback info. */
public class PlaybackInfo {
    /**
     * Starts with an empty timeline and a default period id, not null.
     */
    public Timeline timeline = new Timeline();
    public PeriodId periodId = new PeriodId();
    public long discontinuityStartPositionUs;
    public long positionUs;
    /** The content position in the period, in µs, that playback resumes at after an ad. */
    public long requestedContentPositionUs;
}
