/*
 * Filter variant that carries a ComplexFilter as its value.
 */
package app.style;

public final class FilterComplex extends FilterValue {
    public final ComplexFilter value;

    public FilterComplex(ComplexFilter value) {
        this.value = value;
    }
}
