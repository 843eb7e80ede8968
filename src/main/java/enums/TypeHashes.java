package enums;

/**
 * Hash codes of enum values kept as ints.
 */
public final class TypeHashes {
    private TypeHashes() {
    }

    /**
     * Equal type values give equal hashes.
     */
    public static int hashOf(int type) {
        // Integer.hashCode returns the int itself, so the hash equals the type.
        return Integer.hashCode(type);
    }
}
