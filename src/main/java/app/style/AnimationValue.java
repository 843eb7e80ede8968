package app.style;

import app.net.errors.DataModel;

/**
 * Base of the animation variants: AnimationDirect, AnimationNamed.
 */
public abstract class AnimationValue implements DataModel {
}
