/*
 * Ratio variant that carries a FractionRatio as its value.
 */
package app.style;

public final class RatioFraction extends RatioValue {
    public final FractionRatio value;

    public RatioFraction(FractionRatio value) {
        this.value = value;
    }
}
