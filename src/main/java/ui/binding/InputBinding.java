/*
 * Binds the contact form: inflate inflates form_contact with no parent and looks up six text
 * fields and three text input layouts by ID. These go positionally into the constructor, which
 * stores each under a matching field. getRoot returns the LinearLayout root.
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

public final class InputBinding implements ViewBinding {

    public final LinearLayout root;

    /**
     * Holds the same TextInputLayout that the contact_phone_layout lookup returns, since it is the
     * only layout the constructor keeps for the phone field.
     */
    public final TextInputLayout inputLayout;
    public final TextInputEditText emailField;
    public final TextInputLayout emailLayout;
    public final TextInputEditText nameField;
    public final TextInputLayout nameLayout;
    public final TextInputEditText phoneField;
    public final TextInputEditText orgField;
    public final TextInputEditText addressField;
    public final TextInputEditText urlField;
    public final int kind;

    /**
     * The contact form. phoneLayout is kept as inputLayout. Kind is always 0.
     */
    public InputBinding(LinearLayout root, TextInputEditText emailField, TextInputLayout emailLayout, TextInputEditText nameField, TextInputLayout nameLayout, TextInputEditText phoneField, TextInputLayout phoneLayout,
                        TextInputEditText orgField, TextInputEditText addressField, TextInputEditText urlField) {
        // Fixed here rather than taken as a parameter, so every instance carries the same value.
        this.kind = 0;
        this.root = root;
        this.inputLayout = phoneLayout;
        this.emailField = emailField;
        this.emailLayout = emailLayout;
        this.nameField = nameField;
        this.nameLayout = nameLayout;
        this.phoneField = phoneField;
        this.orgField = orgField;
        this.addressField = addressField;
        this.urlField = urlField;
    }

    @NonNull
    public static InputBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so XML root layout params are ignored and attaching the view is left to the
        // caller.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.form_contact, null, false);
        // The constructor alternates edit text and layout for email, name and phone, then takes
        // org, address and url with no layouts. Those three layouts are not looked up, and any
        // missing ID leaves its field null.
        return new InputBinding(root, root.findViewById(R.id.contact_email), root.findViewById(R.id.contact_email_layout),
            root.findViewById(R.id.contact_name), root.findViewById(R.id.contact_name_layout),
            root.findViewById(R.id.contact_phone), root.findViewById(R.id.contact_phone_layout),
            root.findViewById(R.id.contact_org), root.findViewById(R.id.contact_address), root.findViewById(R.id.contact_url));
    }

    @NonNull
    public View getRoot() {
        // Since kind is fixed at construction, this switch returns root for every instance.
        switch (kind) {
            case 0:
            default:
                return root;
        }
    }
}
