// Stand-in for an ExoPlayer-like internal that MintegralDispatchTask reaches (analytics collector); fields and
// members as the task reads them, no playback.
package analytics;

public class EventCollector {
    public EventInfo currentEventInfo() {
        return new EventInfo();
    }

    public void sendEvent(EventInfo info, int eventId, Object event) {
    }
}
