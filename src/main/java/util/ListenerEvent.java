package util;

/** An event delivered to one listener. */
public interface ListenerEvent {

    /** Delivers the event to {@code listener}. */
    void invoke(Object listener);
}
