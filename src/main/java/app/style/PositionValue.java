package app.style;

import app.net.errors.DataModel;

/**
 * Base of the position variants: PositionComplex, PositionSimple.
 */
public abstract class PositionValue implements DataModel {
}
