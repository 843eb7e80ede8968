/*
 * Binds one of two layouts into seven shared slots, told apart by kind. The first constructor
 * (kind 0) takes the main screen's ConstraintLayout with an image, navigation bar, buttons and
 * view pager, and the second (kind 1) takes a LinearLayout with text fields and layouts. inflate
 * builds only kind 0, the typed getters cast slots back to kind-0 types, and getRoot casts root by
 * kind.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.syronix.qrvhod.R;

public final class MainBinding implements ViewBinding {

    public final View nameField;
    public final View bottomBar;
    public final ViewGroup nameLayout;

    public final View emailField;
    public final View emailLayout;

    public final View phoneField;
    public final View phoneLayout;
    public final ViewGroup root;
    public final int kind;

    /**
     * Slot names do not describe kind-0 contents. The image goes to nameField, the navigation view
     * to bottomBar, and the pager to nameLayout. The four buttons go to emailField, phoneField,
     * phoneLayout and emailLayout.
     */
    public MainBinding(
        @NonNull ConstraintLayout root,
        ImageView coverImage,
        BottomNavigationView bottomNav,
        ImageButton closeButton,
        ImageButton translateButton,
        FloatingActionButton backButton,
        ImageButton shareButton,
        ViewPager2 detailContainer
    ) {
        this.kind = 0;
        this.root = root;
        this.nameField = coverImage;
        this.bottomBar = bottomNav;
        this.emailField = closeButton;
        this.phoneField = translateButton;
        this.phoneLayout = backButton;
        this.emailLayout = shareButton;
        this.nameLayout = detailContainer;
    }

    /**
     * Kind-1 slots are filled by position, not by matching names; for example nameInputField lands
     * in bottomBar and emailLayout in nameLayout.
     */
    public MainBinding(
        @NonNull LinearLayout root,
        TextInputEditText emailInputField,
        TextInputEditText nameInputField,
        TextInputLayout phoneLayout,
        TextInputEditText listContent,
        TextInputLayout nameLayout,
        TextInputEditText loadingIndicator,
        TextInputLayout emailLayout
    ) {
        this.kind = 1;
        this.root = root;
        this.nameField = emailInputField;
        this.bottomBar = nameInputField;
        this.emailField = phoneLayout;
        this.phoneField = listContent;
        this.emailLayout = nameLayout;
        this.phoneLayout = loadingIndicator;
        this.nameLayout = emailLayout;
    }

    /**
     * Inflates the main screen's layout and binds it as kind 0.
     */
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so XML root layout params are dropped and the caller attaches the view; the
        // cast below requires the activity_main root to be a ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_main, null, false);
        // The ID order matches the constructor: logo, navigation_bar, collection_button,
        // del_button, scan_button, settings_button, view_pager. Reordering breaks the getters'
        // casts, since each getter assumes its slot's type.
        return new MainBinding(
            (ConstraintLayout) root,
            root.findViewById(R.id.logo),
            root.findViewById(R.id.navigation_bar),
            root.findViewById(R.id.collection_button),
            root.findViewById(R.id.del_button),
            root.findViewById(R.id.scan_button),
            root.findViewById(R.id.settings_button),
            root.findViewById(R.id.view_pager)
        );
    }

    // Kind 0 (main screen) views under their layout names.

    public ImageView getLogo() {
        // Valid only for kind 0; on a kind-1 binding nameField holds a TextInputEditText and this
        // cast throws ClassCastException.
        return (ImageView) nameField;
    }

    public BottomNavigationView getNavigationBar() {
        return (BottomNavigationView) bottomBar;
    }

    public ImageButton getCollectionButton() {
        // On a kind-1 binding this slot holds a TextInputLayout, so the cast fails there.
        return (ImageButton) emailField;
    }

    public ImageButton getDelButton() {
        return (ImageButton) phoneField;
    }

    public FloatingActionButton getScanButton() {
        return (FloatingActionButton) phoneLayout;
    }

    public ImageButton getSettingsButton() {
        return (ImageButton) emailLayout;
    }

    public ViewPager2 getViewPager2() {
        // Kind 0 stores the ViewPager2 in nameLayout; kind 1 stores a TextInputLayout there, which
        // this cast rejects.
        return (ViewPager2) nameLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        // The casts match the two constructors: kind 1 was built from a LinearLayout and kind 0
        // from a ConstraintLayout. They only narrow the static type of root.
        switch (kind) {
            case 1:
                return (LinearLayout) root;
            case 0:
            default:
                return (ConstraintLayout) root;
        }
    }

}
