/*
 * Size spec holding one float value, with value equality and a Fixed(value=...) string form.
 */
package app.sizing;

public final class FixedSize extends geometry.SizeSpec {
    public final float value;

    public FixedSize(float value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FixedSize)) {
            return false;
        }
        FixedSize fixedSize = (FixedSize) other;
        // Float.compare treats NaN as equal to itself and 0.0f as unlike -0.0f, which keeps
        // equality consistent with Float.hashCode.
        return Float.compare(value, fixedSize.value) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(value);
    }

    @Override
    public final String toString() {
        return text.Builders.appendWithSuffix(new StringBuilder("Fixed(value="), value, ')');
    }
}
