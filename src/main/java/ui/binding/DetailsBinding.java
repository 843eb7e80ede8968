package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of one details layout, each stored under the name of its parameter.
 */
public final class DetailsBinding implements ViewBinding{

    @NonNull
    public final ConstraintLayout root;

    public final Button cancelButton;
    public final LinearLayout container;
    public final ImageView icon;
    public final Button okButton;
    public final Button primaryButton;
    public final MaterialButton secondaryButton;
    public final MaterialButton closeButton;
    public final Button tertiaryButton;
    public final MaterialButton extraButton;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Parameter order differs from field order: closeButton comes before tertiaryButton, and
     * okButton and cancelButton follow it. Callers must pass views in this parameter order.
     */
    public DetailsBinding(
        @NonNull ConstraintLayout root,
        ImageView icon,
        LinearLayout container,
        TextView titleText,
        TextView subtitleText,
        Button primaryButton,
        MaterialButton secondaryButton,
        MaterialButton closeButton,
        Button tertiaryButton,
        Button okButton,
        Button cancelButton,
        MaterialButton extraButton
    ) {
        this.root = root;
        this.icon = icon;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.closeButton = closeButton;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
        this.extraButton = extraButton;
    }

    /**
     * Returns the root layout, the only view here declared NonNull.
     */
    @NonNull
    public View getRoot() { return root; }
}
