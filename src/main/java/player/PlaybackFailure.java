/*
 * Checked exception with a message; MessageTarget.handleMessage may throw it.
 */
package player;

/** A playback exception. */
public class PlaybackFailure extends Exception {
    public PlaybackFailure(String message) {
        super(message);
    }
}
