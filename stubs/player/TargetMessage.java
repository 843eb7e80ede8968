// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (a player message); fields and
// members as the task reads them, no playback.
package player;

public class TargetMessage {
    public MessageTarget target;
    public int type;
    public Object payload;
    public boolean processed;

    public synchronized void markAsProcessed(boolean delivered) {
        processed = true;
    }
}
