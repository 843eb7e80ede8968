package rules;

/** A check of one value. */
public interface Predicate {

    /** Returns whether {@code value} passes the check. */
    boolean test(Object value);
}
