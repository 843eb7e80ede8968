/*
 * Pairs a LinearLayout root with one view slot, one Object slot and a kind tag. rootView and
 * getRoot branch on kind, and for kinds 0 through 3 both return the root passed to the constructor
 * as a LinearLayout.
 */
package ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ListBinding implements ViewBinding {
    public final View view;

    /**
     * Typed as Object, so its reader must cast it.
     */
    public final Object extra;
    public final int kind;
    public final ViewGroup root;

    /**
     * Names do not match fields: subtitleText is stored as extra and iconImage as view.
     */
    public ListBinding(LinearLayout root, Object subtitleText, View iconImage, int kind) {
        this.kind = kind;
        this.root = root;
        this.extra = subtitleText;
        this.view = iconImage;
    }

    public LinearLayout rootView() {
        switch (kind) {
            case 2:
                return (LinearLayout) root;
            case 1:
                return (LinearLayout) root;
            case 0:
            default:
                return (LinearLayout) root;
        }
    }

    /**
     * Kinds 0 to 3 delegate to rootView.
     */
    @NonNull
    public View getRoot() {
        switch (kind) {
            case 3:
                return rootView();
            case 2:
                return rootView();
            case 1:
                return rootView();
            case 0:
                return rootView();
            default:
                return (ConstraintLayout) root;
        }
    }
}
