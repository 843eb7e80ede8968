/*
 * Message type and payload for a target; markAsProcessed sets processed under the message's lock.
 */
package player;

/** A player message. */
public class TargetMessage {
    public MessageTarget target;
    public int type;
    public Object payload;
    public boolean processed;

    public synchronized void markAsProcessed(boolean delivered) {
        processed = true;
    }
}
