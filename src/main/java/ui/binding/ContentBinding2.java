package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ContentBinding2 implements ViewBinding {

    public final TextView title;
    public final Object action;
    public final Object content;

    public final View divider;
    public final View view;

    public final ConstraintLayout layout;
    public final int kind;

    /**
     * Parameter names do not match fields: listener is stored as content, view as action, and
     * checkbox as view.
     */
    public ContentBinding2(@NonNull ConstraintLayout container, Object listener, View divider, TextView title, View checkbox, Object view, int kind) {
        this.kind = kind;
        this.layout  = container;

        this.content = listener;
        this.title   = title;

        this.divider = divider;
        this.action = view;

        this.view = checkbox;
    }

    /**
     * Returns the container passed in, whatever kind is.
     */
    @NonNull
    @Override
    public View getRoot() { return layout; }

}
