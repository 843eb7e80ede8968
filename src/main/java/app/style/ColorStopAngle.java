/*
 * DivItem subtype that holds an AngleStop for a color stop.
 */
package app.style;

import model.DivItem;

public final class ColorStopAngle extends DivItem {
    public final AngleStop stop;

    public ColorStopAngle(AngleStop stop) {
        this.stop = stop;
    }
}
