package listener;

/** Listens to state changes. */
public interface StateListener {
}
