// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a media source holder); fields and
// members as the task reads them, no playback.
package player;

public class SourceHolder {
    public MediaTimeline timeline;
}
