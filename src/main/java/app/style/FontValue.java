/*
 * Data model value holding a font family name and a double size.
 */
package app.style;

import app.net.errors.DataModel;

public final class FontValue implements DataModel {
    public final String family;
    public final double size;

    public FontValue(String family, double size) {
        this.family = family;
        this.size = size;
    }
}
