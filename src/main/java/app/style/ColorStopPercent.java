/*
 * DivItem subtype that holds a PercentStop for a color stop.
 */
package app.style;

import model.DivItem;

public final class ColorStopPercent extends DivItem {
    public final PercentStop stop;

    public ColorStopPercent(PercentStop stop) {
        this.stop = stop;
    }
}
