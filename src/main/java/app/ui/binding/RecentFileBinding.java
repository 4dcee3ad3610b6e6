/*
 * Keeps the views of a recent-files screen as final fields set by the constructor; two of the
 * eight fields are second names for views already held, so six arguments fill eight fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class RecentFileBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final LinearLayoutCompat llEmpty;
    @NonNull
    public final RecyclerView rvFiles;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView tvCount;
    /**
     * Same RecyclerView object as rvFiles, so an adapter set through either name is seen through
     * both.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Same SwipeRefreshLayout object as swipeRefresh, copied from that argument in the
     * constructor.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * The two alias assignments at the end copy from rvFiles and swipeRefresh, so they hold
     * whatever those two arguments held.
     */
    public RecentFileBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack, @NonNull LinearLayoutCompat llEmpty, @NonNull RecyclerView rvFiles, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvCount) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llEmpty = llEmpty;
        this.rvFiles = rvFiles;
        this.swipeRefresh = swipeRefresh;
        this.tvCount = tvCount;
        this.recyclerView = rvFiles;
        this.refreshLayout = swipeRefresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
