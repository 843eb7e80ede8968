/*
 * Binds the details screen: inflate looks up an image, a content container, two text views and
 * seven action buttons by ID and passes them positionally. The parameter order differs from the
 * field declaration order but each is stored under its matching name. getRoot returns the
 * ConstraintLayout root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ru.syronix.qrvhod.R;

/**
 * Holds the views of the details layout.
 */
public final class DetailsBinding implements ViewBinding{

    @NonNull
    public final ConstraintLayout root;

    public final Button favoriteButton;
    public final LinearLayout content;
    public final ImageView image;
    public final Button openButton;
    public final Button copyButton;
    public final MaterialButton shareButton;
    public final MaterialButton editButton;
    public final Button saveButton;
    public final MaterialButton deleteButton;
    public final TextView titleText;
    public final TextView codeText;

    /**
     * The seven buttons come in the order of the details actions: copy, share, edit (search),
     * save, open, favorite, delete.
     */
    public DetailsBinding(
        @NonNull ConstraintLayout root,
        ImageView image,
        LinearLayout content,
        TextView titleText,
        TextView codeText,
        Button copyButton,
        MaterialButton shareButton,
        MaterialButton editButton,
        Button saveButton,
        Button openButton,
        Button favoriteButton,
        MaterialButton deleteButton
    ) {
        // No null checks, so any view absent from the layout leaves its field null.
        this.root = root;
        this.image = image;
        this.content = content;
        this.titleText = titleText;
        this.codeText = codeText;
        this.copyButton = copyButton;
        this.shareButton = shareButton;
        this.saveButton = saveButton;
        this.editButton = editButton;
        this.openButton = openButton;
        this.favoriteButton = favoriteButton;
        this.deleteButton = deleteButton;
    }

    @NonNull
    public static DetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent and flag go straight to LayoutInflater; when attachToParent is true, inflate
        // returns the parent, not the layout root, so the cast below then needs the parent itself
        // to be a ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_details, parent, attachToParent);
        // Arguments bind by position, and four parameters are plain Buttons and three are
        // MaterialButtons. Swapping two IDs of the same type compiles and silently binds a view to
        // the wrong field.
        return new DetailsBinding((ConstraintLayout) root, root.findViewById(R.id.image), root.findViewById(R.id.content),
            root.findViewById(R.id.title_text), root.findViewById(R.id.code_text),
            root.findViewById(R.id.copy_button), root.findViewById(R.id.share_button), root.findViewById(R.id.edit_button),
            root.findViewById(R.id.save_button), root.findViewById(R.id.open_button), root.findViewById(R.id.favorite_button),
            root.findViewById(R.id.delete_button));
    }

    @NonNull
    public View getRoot() { return root; }
}
