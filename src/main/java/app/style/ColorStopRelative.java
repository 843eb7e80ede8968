/*
 * DivItem subtype that holds a RelativeStop for a color stop.
 */
package app.style;

import model.DivItem;

public final class ColorStopRelative extends DivItem {
    public final RelativeStop stop;

    public ColorStopRelative(RelativeStop stop) {
        this.stop = stop;
    }
}
