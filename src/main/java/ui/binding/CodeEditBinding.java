/*
 * Builds the code edit screen binding by inflating activity_code_edit and looking up its views by
 * ID, and getRoot returns the ConstraintLayout root. inflate is the only factory here and always
 * passes kind 0.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import ru.syronix.qrvhod.R;

/**
 * The code edit screen: the name field, the form container and the send button.
 */
public final class CodeEditBinding implements ViewBinding {

    public final TextView title;
    /**
     * Typed as Object, so a caller reading the button through this field must cast it.
     */
    public final Object action;
    public final LinearLayout content;

    public final View divider;
    public final View view;
    public final Button bottomButton;
    public final TextInputEditText codeName;

    public final ConstraintLayout layout;
    /**
     * Only stored; nothing in this class reads it.
     */
    public final int kind;

    /**
     * Parameter names do not match fields: listener (the form container) is stored as content,
     * view as action, and checkbox as view.
     */
    public CodeEditBinding(@NonNull ConstraintLayout container, LinearLayout listener, View divider, TextView title, View checkbox, Object view, int kind,
                           Button bottomButton, TextInputEditText codeName) {
        this.kind = kind;
        this.layout  = container;

        this.content = listener;
        this.title   = title;

        this.divider = divider;
        this.action = view;

        this.view = checkbox;
        this.bottomButton = bottomButton;
        this.codeName = codeName;
    }

    @NonNull
    public static CodeEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and attach false, so the layout params of the XML root are not
        // resolved and the caller must attach the returned root itself.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_code_edit, null, false);
        Button bottomButton = root.findViewById(R.id.bottom_button);
        // action receives the same Button as bottomButton, while divider and view are null. A
        // missing ID gives null from findViewById rather than an exception, so any other field can
        // also be null.
        return new CodeEditBinding(root, root.findViewById(R.id.content), null, root.findViewById(R.id.title), null,
            bottomButton, 0, bottomButton, root.findViewById(R.id.code_name));
    }

    @NonNull
    @Override
    public View getRoot() { return layout; }

}
