/*
 * Color variant that carries a VariableColor as its value.
 */
package app.style;

public final class ColorVariable extends ColorValue {
    public final VariableColor value;

    public ColorVariable(VariableColor value) {
        this.value = value;
    }
}
