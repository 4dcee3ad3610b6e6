/*
 * Holds the views of one screen under a FrameLayout root, including a nested ContentBinding. The
 * constructor stores the six objects given to it. It then fills three more fields as second names:
 * siteRecycler, categoryRecycler and rootLayout refer to rvWebsites, rvCategory and the root
 * itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class WebsitesBinding
        implements ViewBinding
{
    @NonNull
    public final FrameLayout rootView;
    /**
     * A nested binding, not a View; its views are reached through its own fields.
     */
    @NonNull
    public final ContentBinding reloadLayout;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final RecyclerView rvCategory;
    @NonNull
    public final RecyclerView rvWebsites;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final LinearLayoutCompat errorLayout;
    @NonNull
    public final RecyclerView siteRecycler;
    @NonNull
    public final RecyclerView categoryRecycler;
    @NonNull
    public final View rootLayout;

    public WebsitesBinding(@NonNull FrameLayout rootView, @NonNull ContentBinding reloadLayout, @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvCategory, @NonNull RecyclerView rvWebsites, @NonNull SwipeRefreshLayout refreshLayout, @NonNull LinearLayoutCompat errorLayout) {
        this.rootView = rootView;
        this.reloadLayout = reloadLayout;
        this.ivBack = ivBack;
        this.rvCategory = rvCategory;
        this.rvWebsites = rvWebsites;
        this.refreshLayout = refreshLayout;
        this.errorLayout = errorLayout;
        // These three fields add no views. An adapter or visibility set through siteRecycler,
        // categoryRecycler or rootLayout acts on rvWebsites, rvCategory and rootView.
        this.siteRecycler = rvWebsites;
        this.categoryRecycler = rvCategory;
        this.rootLayout = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
