package app.style;

import app.net.errors.DataModel;

/**
 * Base of the ratio variants: RatioFraction, RatioPercent.
 */
public abstract class RatioValue implements DataModel {
}
