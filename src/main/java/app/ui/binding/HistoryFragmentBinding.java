/*
 * Holds the views of one layout: a ConstraintLayout root, an inner ConstraintLayout, a
 * RecyclerView, a SearchContentBar and a TextView. The class does no lookup, so whoever calls the
 * constructor must supply views that are already found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.home.widget.SearchContentBar;

/**
 * View binding for one layout.
 */
public final class HistoryFragmentBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SearchContentBar searchBar;
    @NonNull
    public final TextView titleView;

    /**
     * rootView and contentLayout share a type, so swapping them still compiles but makes getRoot
     * return the inner layout.
     */
    public HistoryFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull RecyclerView recyclerView, @NonNull SearchContentBar searchBar, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.searchBar = searchBar;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
