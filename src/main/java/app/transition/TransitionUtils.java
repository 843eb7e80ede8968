/*
 * Adds each transition to a TransitionSet in list order, which becomes the play order when the set
 * runs sequentially.
 */
package app.transition;

import androidx.transition.Transition;
import androidx.transition.TransitionSet;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class TransitionUtils {
    public static final void addTransitions(TransitionSet transitionSet, ArrayList<Transition> transitions) {
        Iterator<Transition> iterator = transitions.iterator();
        // An empty list leaves the set unchanged.
        while (iterator.hasNext()) {
            transitionSet.addTransition(iterator.next());
        }
    }
}
