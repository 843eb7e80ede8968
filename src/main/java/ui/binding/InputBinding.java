package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputBinding implements ViewBinding {

    public final LinearLayout root;

    public final TextInputLayout inputLayout;
    public final int kind;

    /**
     * Of the six views only phoneLayout is kept, as inputLayout. Kind is always 0.
     */
    public InputBinding(LinearLayout root, TextInputEditText emailField, TextInputLayout emailLayout, TextInputEditText nameField, TextInputEditText nameLayout, TextInputEditText phoneField, TextInputLayout phoneLayout) {
        this.kind = 0;
        this.root = root;
        this.inputLayout = phoneLayout;
    }

    @NonNull
    public View getRoot() {
        // With kind fixed at 0, this always returns root.
        switch (kind) {
            case 0:
            default:
                return root;
        }
    }
}
