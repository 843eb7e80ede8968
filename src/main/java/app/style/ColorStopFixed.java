/*
 * DivItem subtype that holds a FixedStop for a color stop.
 */
package app.style;

import model.DivItem;

public final class ColorStopFixed extends DivItem {
    public final FixedStop stop;

    public ColorStopFixed(FixedStop stop) {
        this.stop = stop;
    }
}
