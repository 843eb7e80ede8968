/*
 * Binds one of several ConstraintLayout fragments into four generic view slots plus a kind tag.
 * bindHeader and bindFooter each look up four required children by ID, tag the result 3 or 1, and
 * throw naming the first missing child. getRoot and rootLayout branch on kind but return the root
 * passed in, and the getters give the footer's slots names.
 */
package ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.syronix.qrvhod.R;

public final class ContentBinding implements ViewBinding {

    public final View first;

    /**
     * Typed as Object, so this fourth view must be cast by whoever reads it.
     */
    public final Object extra;
    public final View second;
    public final View third;
    public final int kind;
    public final ViewGroup root;

    /**
     * Parameter names do not describe the callers' views. bindHeader passes close button, language
     * button, search container and title, while bindFooter passes one image button then three
     * floating action buttons.
     */
    public ContentBinding(ViewGroup root, View nameInputField, View actionFabScaled, View textContainer, Object progressOverlay, int kind) {
        this.kind = kind;
        this.root = root;
        this.first = nameInputField;
        this.second = actionFabScaled;
        this.third = textContainer;
        this.extra = progressOverlay;
    }

    @NonNull
    public View getRoot() {
        // Kinds 0, 1 and 3 route through rootLayout, and kind 2 returns root cast as a
        // LinearLayout.
        switch (kind) {
            case 3:
                return rootLayout();
            case 2:
                return (LinearLayout) root;
            case 1:
                return rootLayout();
            case 0:
            default:
                return rootLayout();
        }
    }

    /**
     * The lookups nest so the first missing child ends the chain, and id is reassigned before each
     * lookup so the message names that child. Example: if the close and language buttons are found
     * but the third lookup returns null, id still holds the third ID when the exception is built.
     */
    public static ContentBinding bindHeader(@NonNull View rootView) {
        int id = 2131361853;
        ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            id = 2131361982;
            ImageButton langButton = ViewBindings.findChildViewById(rootView, id);
            if (langButton != null) {
                id = 2131362036;
                LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
                if (searchContainer != null) {
                    id = R.id.title;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        // The cast requires the header root to be a ConstraintLayout; it runs only
                        // after all four children are found.
                        return new ContentBinding(((ConstraintLayout) rootView), closeButton, langButton, searchContainer, titleText, 3);
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException for an ID with no resource name, and
        // that exception would then surface instead of the NullPointerException.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Same lookup chain as bindHeader, but the last three children must be FloatingActionButtons
     * and the result is tagged kind 1.
     */
    public static ContentBinding bindFooter(@NonNull View rootView) {
        int id = 2131361893;
        ImageButton langSearchButton = ViewBindings.findChildViewById(rootView, id);
        if (langSearchButton != null) {
            id = 2131362502;
            FloatingActionButton actionBtnScaled = ViewBindings.findChildViewById(rootView, id);
            if (actionBtnScaled != null) {
                id = 2131362870;
                FloatingActionButton searchContainer = ViewBindings.findChildViewById(rootView, id);
                if (searchContainer != null) {
                    id = 2131363050;
                    FloatingActionButton searchInput = ViewBindings.findChildViewById(rootView, id);
                    if (searchInput != null) {
                        // Slot order: the image button fills first, and the three floating action
                        // buttons fill second, third and extra.
                        return new ContentBinding(
                            ((ConstraintLayout) rootView),
                            langSearchButton,
                            actionBtnScaled,
                            searchContainer,
                            searchInput,
                            1
                        );
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }



    // bindFooter (FAB menu) views under their layout names.

    public View getAddToggle() {
        return first;
    }

    public View getLeftButton() {
        return second;
    }

    public View getRightButton() {
        return third;
    }

    public Object getTopButton() {
        // For a footer binding this holds a FloatingActionButton, and callers cast it back.
        return extra;
    }

    /**
     * Every branch performs the same cast, so the result does not depend on kind but requires root
     * to be a ConstraintLayout.
     */
    public ConstraintLayout rootLayout() {
        switch (kind) {
            case 3:
                return (ConstraintLayout) root;
            case 1:
                return (ConstraintLayout) root;
            case 0:
            default:
                return (ConstraintLayout) root;
        }
    }
}
