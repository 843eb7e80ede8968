/*
 * Gives start and end progress floats for an item view at an index within its container.
 */
package app.transition;

import android.view.View;
import android.view.ViewGroup;

public interface ProgressCalculator {
    float getStartProgress(int index, View item, ViewGroup container);

    float getEndProgress(int index, View item, ViewGroup container);
}
