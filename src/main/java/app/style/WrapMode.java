/*
 * Wrap or no-wrap layout mode, with a LayoutCompanions companion.
 */
package app.style;

public enum WrapMode {
    NO_WRAP("no_wrap"),
    WRAP("wrap");

    public static final LayoutCompanions Companion = new LayoutCompanions(1, 0);

    WrapMode(String affectedField) {
    }
}
