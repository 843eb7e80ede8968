package app.style;

import app.net.errors.DataModel;

public abstract class LengthValue implements DataModel {
    public static final LengthCompanions Companion = new LengthCompanions(18, 0);
    public Integer cachedHash;

    /**
     * The result is cached after the first call. Absolute adds 31 and relative adds 62 to the
     * wrapped hash. Any other subclass throws NoWhenBranchMatchedException.
     */
    public final int hash() {
        Number cached = this.cachedHash;
        if (cached != null) {
            return cached.intValue();
        }
        int result;
        if (this instanceof LengthAbsolute) {
            result = ((LengthAbsolute) this).value.hash() + 31;
        } else if (this instanceof LengthRelative) {
            result = ((LengthRelative) this).value.hash() + 62;
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }

        this.cachedHash = result;
        return result;
    }
}
