// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (the video event dispatcher); fields and
// members as the task reads them, no playback.
package video;

public class VideoEventDispatcher {
    public Object listener;
}
