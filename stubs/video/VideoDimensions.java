// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a video size); fields and
// members as the task reads them, no playback.
package video;

public class VideoDimensions {
    public int width;
    public int height;
}
