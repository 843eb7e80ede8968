/*
 * Wraps an already inflated Documents page and looks up its child views once, so callers read
 * fields instead of searching the tree again. bind is the only way to build it, and the private
 * constructor fills every field in one pass. The FAB menu's views are bound separately by passing
 * its container to ContentBinding.bindFooter.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.jsibbold.zoomage.ZoomageView;

import ru.syronix.qrvhod.R;

/**
 * Views of the Documents page (fragment_document): the image, its empty state and the FAB menu.
 */
public final class DocumentBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ZoomageView docImage;
    public final View emptyState;
    public final MaterialButton photoButton;
    public final MaterialButton openButton;
    public final ContentBinding content;

    private DocumentBinding(View root) {
        // The cast throws ClassCastException unless the given root is a ConstraintLayout, so bind
        // takes only the page's top view.
        this.root = (ConstraintLayout) root;
        this.docImage = root.findViewById(R.id.doc_image);
        this.emptyState = root.findViewById(R.id.empty_state);
        this.photoButton = root.findViewById(R.id.photo_button);
        this.openButton = root.findViewById(R.id.open_button);
        // If no fab_menu child exists, findViewById gives null, and that null is what bindFooter
        // receives.
        this.content = ContentBinding.bindFooter(root.findViewById(R.id.fab_menu));
    }

    @NonNull
    public static DocumentBinding bind(@NonNull View root) {
        return new DocumentBinding(root);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
