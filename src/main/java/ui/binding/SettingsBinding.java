/*
 * Inflates the settings screen and keeps its two buttons, found once by id in the private
 * constructor. inflate builds the layout without a parent, so the caller sets getRoot as the
 * content itself.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ru.syronix.qrvhod.R;

/**
 * The settings screen: the help button (primary) and the feedback button (secondary).
 */
public final class SettingsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;

    private SettingsBinding(@NonNull LinearLayout root) {
        this.root = root;
        // The field names differ from the ids: primaryButton reads help_button and secondaryButton
        // reads feedback_button.
        this.primaryButton = root.findViewById(R.id.help_button);
        this.secondaryButton = root.findViewById(R.id.feedback_button);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast requires activity_settings' top view to be a LinearLayout.
        return new SettingsBinding((LinearLayout) inflater.inflate(R.layout.activity_settings, null, false));
    }

    @NonNull
    @Override
    public View getRoot() { return root; }
}
