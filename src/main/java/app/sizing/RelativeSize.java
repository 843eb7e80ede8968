/*
 * Size spec identified by an int type code; equality compares the codes directly, while hashing
 * and the printed name come from enums.TypeHashes and labels.TypeNames.
 */
package app.sizing;

public final class RelativeSize extends geometry.SizeSpec {
    public final int type;

    public RelativeSize(int type) {
        super();
        this.type = type;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RelativeSize)) {
            return false;
        }
        RelativeSize relativeSize = (RelativeSize) other;
        return type == relativeSize.type;
    }

    @Override
    public final int hashCode() {
        return enums.TypeHashes.hashOf(type);
    }

    @Override
    public final String toString() {
        return "Relative(type=" + labels.TypeNames.nameOf(type) + ")";
    }
}
