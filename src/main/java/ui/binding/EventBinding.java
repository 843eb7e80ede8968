/*
 * Inflates the event form and keeps its input views, each found once by id in the private
 * constructor. inflate is the only way to build it. The root is inflated with no parent, so the
 * caller places getRoot in a container and reads the title, start, end and location from the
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
 * Views of the event form, inflated from layout form_event.
 */
public final class EventBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;
    /**
     * Of the four fields, only the title's surrounding TextInputLayout is bound; start, end and
     * location expose just their edit texts.
     */
    public final TextInputLayout titleLayout;
    public final TextInputEditText titleInput;
    public final TextInputEditText startInput;
    public final TextInputEditText endInput;
    public final TextInputEditText locationInput;

    private EventBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.titleLayout = root.findViewById(R.id.event_title_layout);
        this.titleInput = root.findViewById(R.id.event_title);
        this.startInput = root.findViewById(R.id.event_start);
        this.endInput = root.findViewById(R.id.event_end);
        this.locationInput = root.findViewById(R.id.event_location);
    }

    @NonNull
    public static EventBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_ attributes are ignored, and the cast fails unless
        // form_event's top view is a LinearLayout.
        return new EventBinding((LinearLayout) inflater.inflate(R.layout.form_event, null, false));
    }

    @NonNull
    @Override
    public View getRoot() { return root; }
}
