/*
 * Inflates the location form and keeps its two coordinate fields, found once by id in the private
 * constructor. inflate is the only way to build it. The root has no parent until the caller
 * attaches getRoot, and latitude and longitude are later read from the edit texts.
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
 * Views of the location form, inflated from layout form_geo.
 */
public final class GeoBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    /**
     * Both coordinates keep their TextInputLayout as well as the input, so each field's layout is
     * reachable separately.
     */
    public final TextInputLayout latitudeLayout;
    public final TextInputEditText latitudeInput;
    public final TextInputLayout longitudeLayout;
    public final TextInputEditText longitudeInput;

    private GeoBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.latitudeLayout = root.findViewById(R.id.latitude_layout);
        this.latitudeInput = root.findViewById(R.id.latitude);
        this.longitudeLayout = root.findViewById(R.id.longitude_layout);
        this.longitudeInput = root.findViewById(R.id.longitude);
    }

    @NonNull
    public static GeoBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent drops the root's layout_ attributes, and the cast needs form_geo's top
        // view to be a LinearLayout.
        return new GeoBinding((LinearLayout) inflater.inflate(R.layout.form_geo, null, false));
    }

    @NonNull
    @Override
    public View getRoot() { return root; }
}
