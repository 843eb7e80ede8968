package app.style;

import app.net.errors.DataModel;

/**
 * Base of the rotation variants: RotationAngle, RotationDuration.
 */
public abstract class RotationValue implements DataModel {
}
