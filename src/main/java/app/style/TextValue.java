package app.style;

import app.net.errors.DataModel;

/**
 * Base of the text variants: TextSimple.
 */
public abstract class TextValue implements DataModel {
}
