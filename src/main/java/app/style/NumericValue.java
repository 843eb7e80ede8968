package app.style;

import app.net.errors.DataModel;

/**
 * Base of the numeric variants: NumericAbsolute, NumericRelative.
 */
public abstract class NumericValue implements DataModel {
}
