/*
 * Gives typed access to the views of the app_story_tab layout: a list, a swipe-refresh container
 * and a refresh text view. inflate builds the tree and hands its root to bind. bind returns a
 * binding only when all three views exist, and otherwise throws naming the first one not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout app_story_tab.
 */
public final class AppStoryTabBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView tvRefresh;

    public AppStoryTabBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView tvRefresh) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tvRefresh = tvRefresh;
        // listView and emptyView get the very same view objects as recyclerView and tvRefresh, so
        // work done through either name lands on one view, and no second lookup is made.
        this.listView = recyclerView;
        this.emptyView = tvRefresh;
    }

    /** The list, and the empty page's refresh text, under the names the tab's list callback uses. */
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final TextView emptyView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppStoryTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppStoryTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies layout params. Attaching happens below and then needs parent
        // to be non-null.
        View root = inflater.inflate(R.layout.app_story_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppStoryTabBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in order and stop at the first null, and id keeps that view's id for the
        // error message after the block.
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewFinder.findChildViewById(id, rootView);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewFinder.findChildViewById(id, rootView);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.tv_refresh;
            TextView tvRefresh = ViewFinder.findChildViewById(id, rootView);
            if (tvRefresh == null) {
                break missingId;
            }
            // Binding fails with ClassCastException if the root is not a LinearLayout.
            return new AppStoryTabBinding((LinearLayout) rootView, recyclerView, refreshLayout, tvRefresh);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
