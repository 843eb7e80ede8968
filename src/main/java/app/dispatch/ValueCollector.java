/*
 * Receives either a value through onValue or a VariableBindingAction through onFailure.
 */
package app.dispatch;

public interface ValueCollector {
    void onValue(Object entity);

    void onFailure(VariableBindingAction context);
}
