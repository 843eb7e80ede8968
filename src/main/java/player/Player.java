package player;

/** A media player. */
public interface Player {
}
