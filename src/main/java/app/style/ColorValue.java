package app.style;

import app.net.errors.DataModel;

/**
 * Base of the color variants: ColorLiteral, ColorVariable.
 */
public abstract class ColorValue implements DataModel {
}
