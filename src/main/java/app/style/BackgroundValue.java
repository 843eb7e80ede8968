package app.style;

import app.net.errors.DataModel;

public abstract class BackgroundValue implements DataModel {
    public static final StyleCompanions Companion = new StyleCompanions(28, 0);
    public Integer cachedHash;

    /**
     * The result is cached after the first call. Solid adds 31 and image adds 62 to the wrapped
     * hash. Any other subclass throws NoWhenBranchMatchedException.
     */
    public final int hash() {
        Number cached = this.cachedHash;
        if (cached != null) {
            return cached.intValue();
        }
        int result;
        if (this instanceof BackgroundSolid) {
            result = ((BackgroundSolid) this).value.hash() + 31;
        } else if (this instanceof BackgroundImage) {
            result = ((BackgroundImage) this).value.hash() + 62;
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }

        this.cachedHash = result;
        return result;
    }
}
