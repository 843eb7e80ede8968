/*
 * Binds the collection screen: inflate inflates activity_collection without a parent and finds the
 * code list, title, empty-state container, search container, search view and not-found text by ID.
 * The constructor stores them, putting each container under two field names. getRoot returns the
 * ConstraintLayout root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import ru.syronix.qrvhod.R;

public final class SearchBinding implements ViewBinding {

    public final TextView title;

    public final LinearLayout list;

    public final LinearLayout footer;
    public final RecyclerView codeList;
    public final SearchView searchView;
    public final TextView codesNotFound;
    public final LinearLayout noCode;
    public final LinearLayout search;
    @NonNull
    public final ConstraintLayout root;

    /**
     * No null checks: a view missing from the layout leaves its fields null.
     */
    public SearchBinding(
        @NonNull ConstraintLayout root,
        RecyclerView recycler,
        TextView title,
        LinearLayout progress,
        LinearLayout footerMessage,
        SearchView searchCover,
        TextView notFound
    ) {
        this.root    = root;

        this.title   = title;
        // Fields follow position, not parameter names: progress (the empty state) is stored as
        // list and noCode, footerMessage (the search bar) as footer and search.
        this.list = progress;
        this.footer = footerMessage;
        this.codeList = recycler;
        this.searchView = searchCover;
        this.codesNotFound = notFound;
        this.noCode = progress;
        this.search = footerMessage;
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the XML root's layout params are not applied, and the caller must
        // attach the view.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.activity_collection, null, false);
        // The constructor's parameter names do not match these IDs: no_code is passed as progress
        // and search as footerMessage. Swapping those two arguments would swap the empty-state and
        // search fields without a compile error, since both are LinearLayouts.
        return new SearchBinding(root, root.findViewById(R.id.code_list), root.findViewById(R.id.title),
            root.findViewById(R.id.no_code), root.findViewById(R.id.search), root.findViewById(R.id.search_view),
            root.findViewById(R.id.codes_not_found));
    }

    @NonNull
    @Override
    public View getRoot() { return root; }
}
