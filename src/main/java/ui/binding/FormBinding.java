package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormBinding implements ViewBinding {

    public final TextInputLayout inputLayout;

    @NonNull
    public final LinearLayout root;

    /**
     * Only emailLayout is kept, as inputLayout. The two edit fields are not stored.
     */
    public FormBinding(
         LinearLayout root,
         TextInputEditText phoneField,
         TextInputEditText emailField,
         TextInputLayout emailLayout
    ) {
        this.root = root;
        this.inputLayout = emailLayout;
    }

    /**
     * Returns the LinearLayout given to the constructor.
     */
    @NonNull
    @Override
    public View getRoot() { return root; }

}
