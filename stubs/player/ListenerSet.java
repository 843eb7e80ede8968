// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (the player's listener set); fields and
// members as the task reads them, no playback.
package player;

public class ListenerSet {
    public void sendEvent(int eventFlag, Object event) {
    }
}
