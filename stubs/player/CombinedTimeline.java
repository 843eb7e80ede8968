// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a playlist timeline of child timelines); fields and
// members as the task reads them, no playback.
package player;

public class CombinedTimeline extends MediaTimeline {
    public MediaTimeline[] timelines = new MediaTimeline[0];

    @Override
    public boolean isEmpty() {
        return timelines.length == 0;
    }
}
