/*
 * Horizontal or vertical axis, each constant declared with a lowercase key.
 */
package app.style;

public enum Axis {
    HORIZONTAL("horizontal"),
    VERTICAL("vertical");

    Axis(String affectedField) {
    }
}
