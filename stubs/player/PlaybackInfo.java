// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (the playback info); fields and
// members as the task reads them, no playback.
package player;

public class PlaybackInfo {
    public MediaTimeline timeline = new MediaTimeline();
    public PeriodId periodId = new PeriodId();
    public long discontinuityStartPositionUs;
    public long positionUs;
}
