/*
 * Holds the views of one layout: a ConstraintLayout root, a button, two ConstraintLayout sections,
 * a RecyclerView and a SearchContentBar. Every field is final and set once, so the binding always
 * refers to the view tree it was built with.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.home.widget.SearchContentBar;

/**
 * View binding for one layout.
 */
public final class FragmentBookmarkBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnSearch;
    @NonNull
    public final ConstraintLayout llHeader;
    @NonNull
    public final ConstraintLayout llTitle;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SearchContentBar searchbar;

    /**
     * rootView, llHeader and llTitle all share the ConstraintLayout type, so swapping any two of
     * those arguments compiles but binds the wrong sections.
     */
    public FragmentBookmarkBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSearch, @NonNull ConstraintLayout llHeader, @NonNull ConstraintLayout llTitle, @NonNull RecyclerView recyclerView, @NonNull SearchContentBar searchbar) {
        this.rootView = rootView;
        this.btnSearch = btnSearch;
        this.llHeader = llHeader;
        this.llTitle = llTitle;
        this.recyclerView = recyclerView;
        this.searchbar = searchbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
