package androidx.core.graphics.drawable;

/**
 * Shared string-building helpers.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * Returns a new StringBuilder holding a, b, c, d and e in that order.
     */
    public static StringBuilder r(String a, int b, String c, int d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Does nothing: it stands where a value is only read.
     */
    public static void v(Object value) {
    }

    /**
     * Returns a, b, c, d and e joined in that order.
     */
    public static String n(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
