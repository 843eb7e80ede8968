/*
 * Inflates the Wi-Fi form and keeps its views, found once by id in the private constructor.
 * inflate is the only way to build it. The root is parentless, so the caller attaches getRoot and
 * then reads the network name, password, security type and hidden flag from these fields.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ru.syronix.qrvhod.R;

/**
 * Views of the Wi-Fi form, inflated from layout form_wifi.
 */
public final class WifiBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    /**
     * The name and password fields keep their TextInputLayout as well as the input, so each
     * field's layout can be reached separately.
     */
    public final TextInputLayout ssidLayout;
    public final TextInputEditText ssidInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText passwordInput;
    /**
     * A text field that can also offer a drop-down list of choices; the chosen security type is
     * read from its text.
     */
    public final MaterialAutoCompleteTextView securityTypeInput;
    /**
     * Whether the network is hidden is read from the box's checked state.
     */
    public final CheckBox hiddenCheckBox;

    private WifiBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.ssidLayout = root.findViewById(R.id.wifi_ssid_layout);
        this.ssidInput = root.findViewById(R.id.wifi_ssid);
        this.passwordLayout = root.findViewById(R.id.wifi_password_layout);
        this.passwordInput = root.findViewById(R.id.wifi_password);
        this.securityTypeInput = root.findViewById(R.id.wifi_security);
        this.hiddenCheckBox = root.findViewById(R.id.wifi_hidden);
    }

    @NonNull
    public static WifiBinding inflate(@NonNull LayoutInflater inflater) {
        // The cast requires form_wifi's top view to be a LinearLayout, and a null parent drops its
        // layout_ attributes.
        return new WifiBinding((LinearLayout) inflater.inflate(R.layout.form_wifi, null, false));
    }

    @NonNull
    @Override
    public View getRoot() { return root; }
}
