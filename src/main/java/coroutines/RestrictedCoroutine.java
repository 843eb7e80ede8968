/*
 * Continuation base for restricted suspension that pins its context to the empty context.
 */
package coroutines;

import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Continuation for restricted suspension; its completion, if any, must run in the empty context.
 */
public abstract class RestrictedCoroutine extends BaseContinuation {
    public RestrictedCoroutine(@Nullable Continuation completion) {
        // Java requires the super call first, so the base continuation is already built when the
        // check below rejects a completion.
        super(completion);
        // The test compares against the empty-context singleton by identity, and a null completion
        // skips the check entirely, so a root frame needs no context.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public CoroutineContext getContext() {
        // This answer does not consult the completion, so even an accepted completion adds nothing
        // to the context.
        return EmptyCoroutineContext.INSTANCE;
    }
}
