package player;

/** The player's playback thread. */
public class PlayerInternal {
}
