package app.style;

import app.net.errors.DataModel;

public abstract class ImageValue implements DataModel {
    public static final support.SharedCompanions Companion = new support.SharedCompanions(11, 0);
    public Integer cachedHash;

    /**
     * The first result is stored in cachedHash and returned on later calls. Each variant adds its
     * own multiple of 31, from 31 up to 155. For example, a url value hashing to 10 gives 134. Any
     * other subclass throws NoWhenBranchMatchedException.
     */
    public final int hash() {
        Number cached = this.cachedHash;
        if (cached != null) {
            return cached.intValue();
        }
        int result;
        if (this instanceof ImageFile) {
            result = ((ImageFile) this).value.hash() + 31;
        } else if (this instanceof ImageAsset) {
            result = ((ImageAsset) this).value.hash() + 62;
        } else if (this instanceof ImageResource) {
            result = ((ImageResource) this).value.hash() + 93;
        } else if (this instanceof ImageUrl) {
            result = ((ImageUrl) this).value.hash() + 124;
        } else if (this instanceof ImageTile) {
            result = ((ImageTile) this).value.hash() + 155;
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }

        this.cachedHash = result;
        return result;
    }
}
