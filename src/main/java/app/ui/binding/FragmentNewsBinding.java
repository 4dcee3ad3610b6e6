/*
 * Holds the views of one layout: a ConstraintLayout root, a floating action button, a
 * RecyclerView, a ScrollView, a SwipeRefreshLayout and two ViewStubs. The constructor stores each
 * reference and also sets fabUp to the same button as fab.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding for one layout.
 */
public final class FragmentNewsBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final FloatingActionButton fab;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ScrollView svLoading;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * Inflating a ViewStub replaces it in its parent, so this field still points at the stub
     * afterwards. Callers should keep the View that inflate returns.
     */
    @NonNull
    public final ViewStub emptyStub;
    /**
     * Same rule as emptyStub. Inflate it at most once, because a stub already removed from its
     * parent cannot be inflated again.
     */
    @NonNull
    public final ViewStub noNetworkStub;
    /** The scroll-to-top button, under the name the page's callbacks use. */
    @NonNull
    public final FloatingActionButton fabUp;

    public FragmentNewsBinding(@NonNull ConstraintLayout rootView, @NonNull FloatingActionButton fab, @NonNull RecyclerView recyclerView, @NonNull ScrollView svLoading, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ViewStub emptyStub, @NonNull ViewStub noNetworkStub) {
        this.rootView = rootView;
        this.fab = fab;
        this.recyclerView = recyclerView;
        this.svLoading = svLoading;
        this.swipeRefresh = swipeRefresh;
        this.emptyStub = emptyStub;
        this.noNetworkStub = noNetworkStub;
        // fab and fabUp end up as one object, so a listener set through either applies to the
        // single button.
        this.fabUp = fab;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
