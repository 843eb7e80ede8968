// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (an analytics event with a text); fields and
// members as the task reads them, no playback.
package analytics;

public class StringEvent {
    public final EventInfo info;
    public final String text;
    public final int kind;

    public StringEvent(EventInfo info, String text, int kind) {
        this.info = info;
        this.text = text;
        this.kind = kind;
    }
}
