/*
 * Inflates the type chooser screen and keeps one field per button, each found once by id in the
 * private constructor. Unlike the form bindings, inflate takes a parent and an attach flag and
 * passes both to LayoutInflater. The caller wires each button's click itself and shows the screen
 * through getRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ru.syronix.qrvhod.R;

/**
 * The type chooser: one button per code type.
 */
public final class GenerationBinding implements ViewBinding {

    /**
     * The top view of activity_generation, which the constructor requires to be a LinearLayout.
     */
    @NonNull
    public final LinearLayout root;
    public final MaterialButton textButton;
    public final MaterialButton siteButton;
    public final MaterialButton phoneButton;
    public final MaterialButton emailButton;
    public final MaterialButton smsButton;
    public final MaterialButton locationButton;
    public final MaterialButton wifiButton;
    public final MaterialButton contactButton;
    public final MaterialButton eventButton;
    public final MaterialButton clipboardButton;

    /**
     * Each of the ten buttons is looked up by its own id. A missing id leaves that field null and
     * raises no error here.
     */
    private GenerationBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.textButton = root.findViewById(R.id.button_text);
        this.siteButton = root.findViewById(R.id.button_site);
        this.phoneButton = root.findViewById(R.id.button_phone);
        this.emailButton = root.findViewById(R.id.button_email);
        this.smsButton = root.findViewById(R.id.button_sms);
        this.locationButton = root.findViewById(R.id.button_location);
        this.wifiButton = root.findViewById(R.id.button_wifi);
        this.contactButton = root.findViewById(R.id.button_contact);
        this.eventButton = root.findViewById(R.id.button_event);
        this.clipboardButton = root.findViewById(R.id.button_clipboard);
    }

    @NonNull
    public static GenerationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lets the root's layout_ attributes be resolved. When attachToParent is false,
        // the caller adds the returned root to a container itself.
        return new GenerationBinding((LinearLayout) inflater.inflate(R.layout.activity_generation, parent, attachToParent));
    }

    @NonNull
    @Override
    public View getRoot() { return root; }
}
