/*
 * Holds a ConstraintLayout root, a RecyclerView, a SwipeRefreshLayout and a TextView for one
 * layout, all supplied through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class FragmentDownloadTabBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView tvTitle;
    /**
     * Not a separate view. The constructor points it at the same SwipeRefreshLayout as
     * swipeRefresh.
     */
    @NonNull
    public final SwipeRefreshLayout refresh;

    public FragmentDownloadTabBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.tvTitle = tvTitle;
        // Copied from swipeRefresh, so refresh and swipeRefresh are one object and either name can
        // be used.
        this.refresh = swipeRefresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
