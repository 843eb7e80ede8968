/*
 * Four update triggers: none, data, state or any change, each with a string key and a shared
 * companion.
 */
package app.style;

public enum UpdateTrigger {
    NONE("none"),
    DATA_CHANGE("data_change"),
    STATE_CHANGE("state_change"),
    ANY_CHANGE("any_change");

    public static final TriggerCompanions Companion = new TriggerCompanions(24, 0);

    UpdateTrigger(String affectedField) {
    }
}
