/*
 * Model with no payload whose hash is the class object's hash code, so every instance shares it;
 * the first call caches it.
 */
package app.style;

import app.net.errors.DataModel;

public final class UnsetValue implements DataModel {
    public Integer cachedHash;

    public final int hash() {
        Number cached = this.cachedHash;
        if (cached != null) {
            return cached.intValue();
        }
        int result = UnsetValue.class.hashCode();
        this.cachedHash = result;
        return result;
    }
}
