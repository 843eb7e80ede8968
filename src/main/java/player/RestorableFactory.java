package player;

import android.os.Bundle;

/** Rebuilds a {@link Restorable} from the Bundle it was saved to. */
public interface RestorableFactory {
    /**
     * Gets the Bundle the value was saved to and returns the rebuilt value.
     */
    Restorable fromBundle(Bundle bundle);
}
