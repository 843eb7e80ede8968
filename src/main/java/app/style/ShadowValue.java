/*
 * Data model entry that pairs a name with an enabled flag.
 */
package app.style;

import app.net.errors.DataModel;

public final class ShadowValue implements DataModel {
    public final String name;
    public final boolean enabled;

    public ShadowValue(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
