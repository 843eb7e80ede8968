/*
 * Data model value that pairs a DivItem with a long duration; the class exposes a LayoutCompanions
 * instance as Companion.
 */
package app.style;

import app.net.errors.DataModel;

import model.DivItem;

public final class TimedItem implements DataModel {
    public static final LayoutCompanions Companion = new LayoutCompanions(17, 0);
    public final DivItem item;
    public final long duration;

    public TimedItem(DivItem item, long duration) {
        this.item = item;
        this.duration = duration;
    }
}
