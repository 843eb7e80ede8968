// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (the player's component listener); fields and
// members as the task reads them, no playback.
package player;

public class PlayerListener {
    public PlayerImpl player;
}
