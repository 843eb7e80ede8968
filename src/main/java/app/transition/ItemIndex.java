/*
 * Immutable holder for a single int item index.
 */
package app.transition;

public final class ItemIndex {
    public final int index;

    public ItemIndex(int index) {
        this.index = index;
    }
}
