package player;

/** A listener of one player. */
public interface PlayerListener {
    /** Returns the player this listener belongs to. */
    PlayerImpl getPlayer();
}
