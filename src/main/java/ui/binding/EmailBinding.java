/*
 * Inflates the e-mail form and keeps its input views, each looked up once by id in the private
 * constructor. inflate is the only way to build it. The root is inflated without a parent, so the
 * caller attaches getRoot to a container itself and later reads the entered values from the input
 * fields.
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
 * Views of the e-mail form, inflated from layout form_email.
 */
public final class EmailBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    /**
     * Only the recipient field's TextInputLayout is bound; the cc, subject and body fields expose
     * just their edit texts.
     */
    public final TextInputLayout toLayout;
    public final TextInputEditText toInput;
    public final TextInputEditText ccInput;
    public final TextInputEditText subjectInput;
    public final TextInputEditText bodyInput;

    private EmailBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.toLayout = root.findViewById(R.id.email_to_layout);
        this.toInput = root.findViewById(R.id.email_to);
        this.ccInput = root.findViewById(R.id.email_cc);
        this.subjectInput = root.findViewById(R.id.email_subject);
        this.bodyInput = root.findViewById(R.id.email_body);
    }

    @NonNull
    public static EmailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not applied. The cast requires
        // form_email's top view to be a LinearLayout.
        return new EmailBinding((LinearLayout) inflater.inflate(R.layout.form_email, null, false));
    }

    @NonNull
    @Override
    public View getRoot() { return root; }
}
