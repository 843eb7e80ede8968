package app.style;

import app.net.errors.DataModel;

public abstract class GradientValue implements DataModel {
    public static final GradientCompanions Companion = new GradientCompanions(4, 0);
    public Integer cachedHash;

    /**
     * The result is cached after the first call. Linear adds 31 and radial adds 62 to the wrapped
     * hash. Any other subclass throws NoWhenBranchMatchedException.
     */
    public final int hash() {
        Number cached = this.cachedHash;
        if (cached != null) {
            return cached.intValue();
        }
        int result;
        if (this instanceof LinearGradient) {
            result = ((LinearGradient) this).value.hash() + 31;
        } else if (this instanceof RadialGradient) {
            result = ((RadialGradient) this).value.hash() + 62;
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }

        this.cachedHash = result;
        return result;
    }
}
