package geometry;

/**
 * A size given either as a fixed value or relative to its container (app.sizing).
 */
public abstract class SizeSpec {
}
