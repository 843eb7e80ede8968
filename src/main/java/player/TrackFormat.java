package player;

/** A track format. */
public class TrackFormat {
}
