package coroutines;

import androidx.annotation.Nullable;

/** A frame in a chain of suspended calls, linked to the frame that called it. */
public interface CallerFrame {
    /**
     * Null when this frame has no caller, which ends the chain.
     */
    @Nullable
    CallerFrame getCallerFrame();
}
