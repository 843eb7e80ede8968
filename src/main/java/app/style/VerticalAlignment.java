/*
 * Four vertical alignments: top, center, bottom and baseline, with a SharedCompanions instance
 * exposed as Companion.
 */
package app.style;

public enum VerticalAlignment {
    TOP("top"),
    CENTER("center"),
    BOTTOM("bottom"),
    BASELINE("baseline");

    public static final support.SharedCompanions Companion = new support.SharedCompanions(0, 0);

    VerticalAlignment(String affectedField) {
    }
}
