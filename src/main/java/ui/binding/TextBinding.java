/*
 * Inflates the single-field form and keeps its input and the layout around it, found once by id.
 * inflate is the only way to build it. The root has no parent, so the caller attaches getRoot and
 * reads the value from input.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.syronix.qrvhod.R;

/**
 * Views of the single-field (text, website, phone, clipboard) form, inflated from layout form_text.
 */
public final class TextBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    /**
     * The surrounding TextInputLayout, which the caller can use for the field's hint or error
     * text.
     */
    public final TextInputLayout inputLayout;
    public final TextInputEditText input;

    private TextBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.inputLayout = root.findViewById(R.id.form_input_layout);
        this.input = root.findViewById(R.id.form_input);
    }

    @NonNull
    public static TextBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's layout_ attributes unapplied, and form_text's top view
        // must be a LinearLayout.
        return new TextBinding((LinearLayout) inflater.inflate(R.layout.form_text, null, false));
    }

    @NonNull
    @Override
    public View getRoot() { return root; }
}
