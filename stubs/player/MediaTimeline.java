// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a timeline); fields and
// members as the task reads them, no playback.
package player;

public class MediaTimeline {
    public boolean isEmpty() {
        return true;
    }

    public Period getPeriodByUid(Object uid, Period period) {
        return period;
    }
}
