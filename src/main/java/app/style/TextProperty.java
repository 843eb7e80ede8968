/*
 * Abstract base for text property variants, with a TextCompanions instance exposed as Companion.
 */
package app.style;

import app.net.errors.DataModel;

public abstract class TextProperty implements DataModel {
    public static final TextCompanions Companion = new TextCompanions(0, 0);
}
