/*
 * Data model entry that pairs a name with a long value.
 */
package app.style;

import app.net.errors.DataModel;

public final class DurationValue implements DataModel {
    public final String name;
    public final long value;

    public DurationValue(String name, long value) {
        this.name = name;
        this.value = value;
    }
}
