// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a player message target); fields and
// members as the task reads them, no playback.
package player;

public interface MessageTarget {
    void handleMessage(int type, Object payload) throws PlaybackFailure;
}
