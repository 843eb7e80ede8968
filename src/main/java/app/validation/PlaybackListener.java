package app.validation;

/**
 * Receives playback events. The events themselves ({@link util.ListenerEvent}) pick what a
 * listener does; most only check that it is one.
 */
public interface PlaybackListener {
}
