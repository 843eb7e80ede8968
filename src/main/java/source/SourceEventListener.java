package source;

/** A listener of media source events. */
public interface SourceEventListener {
}
