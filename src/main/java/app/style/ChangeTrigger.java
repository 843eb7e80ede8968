/*
 * Three change kinds: data, state or visibility, with a TriggerCompanions instance exposed as
 * Companion.
 */
package app.style;

public enum ChangeTrigger {
    DATA_CHANGE("data_change"),
    STATE_CHANGE("state_change"),
    VISIBILITY_CHANGE("visibility_change");

    public static final TriggerCompanions Companion = new TriggerCompanions(25, 0);

    ChangeTrigger(String affectedField) {
    }
}
