package app.style;

import app.net.errors.DataModel;

/**
 * Base of the filter variants: FilterComplex, FilterSimple.
 */
public abstract class FilterValue implements DataModel {
}
