package app.dispatch;

/**
 * The binding step whose value could not be delivered, as handed to ValueCollector.onFailure.
 */
public interface VariableBindingAction {
}
