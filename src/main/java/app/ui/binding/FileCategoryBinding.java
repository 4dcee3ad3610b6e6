/*
 * Stores the views of one layout: a LinearLayoutCompat root, two AppCompatImageViews, a second
 * LinearLayoutCompat, a RecyclerView, a SwipeRefreshLayout and two TextViews. Views arrive already
 * found through the constructor. getRefreshLayout returns the same SwipeRefreshLayout object as
 * the swipeRefresh field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class FileCategoryBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivIcon;
    @NonNull
    public final LinearLayoutCompat emptyLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final TextView titleText;

    /**
     * All eight references are stored as given and nothing is checked. Several parameters share a
     * type (the two LinearLayoutCompats, the two images, the two TextViews), so a swapped pair
     * still compiles but binds the wrong views.
     */
    public FileCategoryBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivIcon, @NonNull LinearLayoutCompat emptyLayout, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView emptyText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivIcon = ivIcon;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.emptyText = emptyText;
        this.titleText = titleText;
    }

    /** The list's pull-to-refresh view, as the list's handlers name it. */
    @NonNull
    public SwipeRefreshLayout getRefreshLayout() {
        return swipeRefresh;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        // Returns the LinearLayoutCompat type itself, so callers need no cast to reach its
        // layout-specific methods.
        return rootView;
    }
}
