package analytics;

import app.validation.PlaybackListener;
import app.validation.PositionUpdate;

/** An analytics event with a text, such as a decoder name; every kind only casts the listener. */
public class StringEvent implements util.ListenerEvent {
    public final PositionUpdate info;
    public final String text;
    /**
     * No kind changes what invoke does. A listener of another type makes the cast throw
     * ClassCastException, and a null one fails too.
     */
    public final int kind;

    public StringEvent(PositionUpdate info, String text, int kind) {
        this.info = info;
        this.text = text;
        this.kind = kind;
    }

    /** The listener must be a non-null PlaybackListener. */
    @Override
    public void invoke(Object listener) {
        ((PlaybackListener) listener).getClass();
    }
}
