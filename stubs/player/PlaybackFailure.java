// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a playback exception); fields and
// members as the task reads them, no playback.
package player;

public class PlaybackFailure extends Exception {
    public PlaybackFailure(String message) {
        super(message);
    }
}
