package player;

/** A value that can be rebuilt from a Bundle by a {@link RestorableFactory}. */
public interface Restorable {
}
