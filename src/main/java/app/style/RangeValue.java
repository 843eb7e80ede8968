package app.style;

import app.net.errors.DataModel;

/**
 * Base of the range variants: AngleRangeValue, FractionRangeValue, PercentRangeValue,
 * RangeValueLinear, TimeRangeValue.
 */
public abstract class RangeValue implements DataModel {
}
