/*
 * A listener event whose invoke only casts its listener to PlaybackListener, combined with a
 * navigation-bar item listener. On selection, it forwards the chosen menu item to
 * NavigationUI.onNavDestinationSelected with the stored NavController.
 */
package app.validation;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;

/**
 * kind selects only the invoke branch. navController is used only for menu item selection;
 * saveState is kept, but the served navigation-ui (2.3.5) takes no save-state flag.
 */
public final class NavItemSelector implements util.ListenerEvent, NavigationBarView.OnItemSelectedListener {

    /**
     * Typed Object and cast on each selection, so a non-NavController fails there with
     * ClassCastException.
     */
    public final Object navController;
    public final boolean saveState;
    public final int kind;

    public NavItemSelector(int kind,
                           Object navController,
                           boolean saveState) {
        this.kind = kind;
        this.navController = navController;
        this.saveState = saveState;
    }

    @Override
    public void invoke(Object listener) {
        switch (kind) {
            case 0:
                ((PlaybackListener) listener).getClass();
                return;
            case 1:
                ((PlaybackListener) listener).getClass();
                return;
            default:
                ((PlaybackListener) listener).getClass();
                return;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // The result comes from NavigationUI, and the navigation bar shows the item as selected
        // only when this returns true.
        return NavigationUI.onNavDestinationSelected(menuItem, (NavController) navController);
    }
}
