// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a track format); fields and
// members as the task reads them, no playback.
package player;

public class TrackFormat {
}
