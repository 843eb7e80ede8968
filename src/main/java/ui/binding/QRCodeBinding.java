/*
 * Wraps an already inflated QR page and looks up the code image, its text, the empty state and the
 * three source buttons once. bind is the only way to build it, and the private constructor fills
 * every field in one pass. The FAB menu's views are bound by handing its container to
 * ContentBinding.bindFooter.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import ru.syronix.qrvhod.R;

/**
 * Views of the QR page (fragment_qr_code): the code, its empty state and the FAB menu.
 */
public final class QRCodeBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ImageView qrImage;
    public final TextView codeText;
    /**
     * A ConstraintLayout Group sets visibility for all views it references at once, so toggling
     * this one field shows or hides them together.
     */
    public final Group codeGroup;
    public final View emptyState;
    public final MaterialButton cameraButton;
    public final MaterialButton galleryButton;
    public final MaterialButton pickButton;
    public final ContentBinding content;

    private QRCodeBinding(View root) {
        // The cast throws ClassCastException unless the root is a ConstraintLayout, so bind
        // accepts only the page's top view.
        this.root = (ConstraintLayout) root;
        this.qrImage = root.findViewById(R.id.qr_image);
        this.codeText = root.findViewById(R.id.code_text);
        this.codeGroup = root.findViewById(R.id.code_group);
        this.emptyState = root.findViewById(R.id.empty_state);
        this.cameraButton = root.findViewById(R.id.camera_button);
        this.galleryButton = root.findViewById(R.id.gallery_button);
        this.pickButton = root.findViewById(R.id.pick_button);
        // A missing fab_menu id makes findViewById return null, and that null is what bindFooter
        // receives.
        this.content = ContentBinding.bindFooter(root.findViewById(R.id.fab_menu));
    }

    @NonNull
    public static QRCodeBinding bind(@NonNull View root) {
        return new QRCodeBinding(root);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
