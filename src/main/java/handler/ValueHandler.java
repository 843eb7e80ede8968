package handler;

/** Handles a value. */
public interface ValueHandler {
}
