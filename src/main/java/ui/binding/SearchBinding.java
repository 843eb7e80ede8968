package ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class SearchBinding implements ViewBinding {

    public final TextView title;

    public final LinearLayout list;

    public final LinearLayout footer;
    @NonNull
    public final ConstraintLayout root;

    public SearchBinding(
        @NonNull ConstraintLayout root,
        RecyclerView recycler,
        TextView title,
        LinearLayout progress,
        LinearLayout footerMessage,
        SearchView searchCover
    ) {
        this.root    = root;

        this.title   = title;
        // Fields follow position, not parameter names: progress is stored as list and
        // footerMessage as footer. Recycler and searchCover are not stored.
        this.list = progress;
        this.footer = footerMessage;
    }

    /**
     * Returns the root ConstraintLayout given to the constructor.
     */
    @NonNull
    @Override
    public View getRoot() { return root; }
}
