/*
 * Two trigger kinds, on a condition or on a variable, with a shared companion.
 */
package app.style;

public enum ConditionTrigger {
    ON_CONDITION("on_condition"),
    ON_VARIABLE("on_variable");

    public static final TriggerCompanions Companion = new TriggerCompanions(27, 0);

    ConditionTrigger(String affectedField) {
    }
}
