package app.style;

import app.net.errors.DataModel;

/**
 * Base of the border variants: BorderSimple.
 */
public abstract class BorderValue implements DataModel {
}
