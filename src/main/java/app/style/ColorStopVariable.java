/*
 * DivItem subtype that holds a VariableStop for a color stop.
 */
package app.style;

import model.DivItem;

public final class ColorStopVariable extends DivItem {
    public final VariableStop stop;

    public ColorStopVariable(VariableStop stop) {
        this.stop = stop;
    }
}
