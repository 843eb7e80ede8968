/*
 * Filter variant that carries a SimpleFilter as its value.
 */
package app.style;

public final class FilterSimple extends FilterValue {
    public final SimpleFilter value;

    public FilterSimple(SimpleFilter value) {
        this.value = value;
    }
}
