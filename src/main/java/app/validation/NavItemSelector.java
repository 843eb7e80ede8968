package app.validation;

import android.view.MenuItem;

import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;

/**
 * kind selects only the invoke branch. navController and saveState are used only for menu item
 * selection.
 */
public final class NavItemSelector implements util.Predicate, com.google.android.material.navigation.m_2 {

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

    /**
     * navController is held as Object and must be a NavController, or selecting an item throws
     * ClassCastException.
     */
    @Override
    public boolean b(MenuItem menuItem) {
        return NavigationUI.c((NavController) navController, saveState, menuItem);
    }
}
