package player;

/** A player message target. */
public interface MessageTarget {
    /**
     * Throws PlaybackFailure when the message can't be handled.
     */
    void handleMessage(int type, Object payload) throws PlaybackFailure;
}
