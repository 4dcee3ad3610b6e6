/*
 * Inflates or binds the story history layout, which holds a back icon, a list and a
 * swipe-to-refresh container. inflate creates the tree from activity_story_history and hands it to
 * bind. bind checks the three children in a fixed order and either returns a binding holding all
 * of them or throws NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout activity_story_history.
 */
public final class ActivityStoryHistoryBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    public ActivityStoryHistoryBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivTitleBack, @NonNull RecyclerView rvList, @NonNull SwipeRefreshLayout swipeRefresh) {
        this.rootView = rootView;
        this.ivTitleBack = ivTitleBack;
        this.rvList = rvList;
        this.swipeRefresh = swipeRefresh;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStoryHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStoryHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, the inflater uses parent only for layout params. addView then
        // attaches the root when asked, which requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_story_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStoryHistoryBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order iv_title_back, rv_list, swipe_refresh. The first null jumps
        // past the constructor call to the throw, and later ids are not searched.
        missingId: {
            id = R.id.iv_title_back;
            AppCompatImageView ivTitleBack = ViewFinder.findChildViewById(id, rootView);
            if (ivTitleBack == null) {
                break missingId;
            }
            id = R.id.rv_list;
            RecyclerView rvList = ViewFinder.findChildViewById(id, rootView);
            if (rvList == null) {
                break missingId;
            }
            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewFinder.findChildViewById(id, rootView);
            if (swipeRefresh == null) {
                break missingId;
            }
            return new ActivityStoryHistoryBinding((LinearLayout) rootView, ivTitleBack, rvList, swipeRefresh);
        }
        // getResourceName turns the int id into its full package, type and entry name, for example
        // that of swipe_refresh, so the error names the layout id instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
