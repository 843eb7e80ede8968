// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a timeline period); fields and
// members as the task reads them, no playback.
package player;

public class Period {
    public long positionInWindowUs;
}
