package rules;

import java.util.List;

/** A check of a whole list. */
public interface ValidationRule {

    /** Returns whether {@code list} passes the check. */
    boolean isValid(List<?> list);
}
