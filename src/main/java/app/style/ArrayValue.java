/*
 * Data model value that pairs a name with an org.json JSONArray.
 */
package app.style;

import app.net.errors.DataModel;

import org.json.JSONArray;

public final class ArrayValue implements DataModel {
    public final String name;
    public final JSONArray value;

    public ArrayValue(String name, JSONArray value) {
        this.name = name;
        this.value = value;
    }
}
