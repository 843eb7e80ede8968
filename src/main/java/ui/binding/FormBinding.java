/*
 * Binds the SMS form: inflate inflates form_sms without a parent, looks up the phone field,
 * message field and phone layout by ID, and the constructor stores them. getRoot returns the
 * LinearLayout root.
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

public final class FormBinding implements ViewBinding {

    public final TextInputLayout inputLayout;
    /**
     * Fields hold whatever the lookup returned, so these are null if the layout lacks the ID.
     */
    public final TextInputEditText phoneInput;
    public final TextInputEditText messageInput;
    public final TextInputLayout phoneLayout;

    @NonNull
    public final LinearLayout root;

    /**
     * The SMS form: the phone field, the message field and the phone layout, which is also kept
     * as inputLayout.
     */
    public FormBinding(
         LinearLayout root,
         TextInputEditText phoneField,
         TextInputEditText messageField,
         TextInputLayout phoneLayout
    ) {
        this.root = root;
        this.inputLayout = phoneLayout;
        this.phoneInput = phoneField;
        this.messageInput = messageField;
        this.phoneLayout = phoneLayout;
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's XML layout params are not applied and the caller must
        // attach the view.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.form_sms, null, false);
        // Order must match the constructor: phone field, message field, then the layout. The
        // layout is a TextInputLayout while the other two are TextInputEditText, so the generic
        // findViewById result is typed by position.
        return new FormBinding(root, root.findViewById(R.id.sms_phone), root.findViewById(R.id.sms_message),
            root.findViewById(R.id.sms_phone_layout));
    }

    @NonNull
    @Override
    public View getRoot() { return root; }

}
