/*
 * DivItem subtype that holds a DistanceStop for a color stop.
 */
package app.style;

import model.DivItem;

public final class ColorStopDistance extends DivItem {
    public final DistanceStop stop;

    public ColorStopDistance(DistanceStop stop) {
        this.stop = stop;
    }
}
