/*
 * DivItem subtype that holds a UnitStop for a color stop.
 */
package app.style;

import model.DivItem;

public final class ColorStopUnit extends DivItem {
    public final UnitStop stop;

    public ColorStopUnit(UnitStop stop) {
        this.stop = stop;
    }
}
