/*
 * Four radial extent choices: nearest or farthest corner, and nearest or farthest side, each with
 * a string key.
 */
package app.style;

public enum RadialExtent {
    NEAREST_CORNER("nearest_corner"),
    FARTHEST_CORNER("farthest_corner"),
    NEAREST_SIDE("nearest_side"),
    FARTHEST_SIDE("farthest_side");

    public static final StyleCompanions Companion = new StyleCompanions(10, 0);

    RadialExtent(String affectedField) {
    }
}
