package app.style;

import app.net.errors.DataModel;

public abstract class TransitionValue implements DataModel {
    public static final TriggerCompanions Companion = new TriggerCompanions(8, 0);
    public Integer cachedHash;

    /**
     * The result is cached after the first call. Time adds 31 and easing adds 62 to the wrapped
     * hash. Any other subclass throws NoWhenBranchMatchedException.
     */
    public final int hash() {
        Number cached = this.cachedHash;
        if (cached != null) {
            return cached.intValue();
        }
        int result;
        if (this instanceof TransitionTime) {
            result = ((TransitionTime) this).value.hash() + 31;
        } else if (this instanceof TransitionEasing) {
            result = ((TransitionEasing) this).value.hash() + 62;
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }

        this.cachedHash = result;
        return result;
    }
}
