/*
 * Gives typed access to the views of the app_story_page layout. inflate builds the tree and passes
 * its root to bind, which looks up the page view, two text views and three plain views. bind
 * returns a binding only when all six exist and throws otherwise. Each field is set once in the
 * constructor and never changes.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;
import com.x.secret.browser.ui.story.main.widget.StoryPageView;

/**
 * View binding for layout app_story_page.
 */
public final class AppStoryPageBinding
        implements ViewBinding
{
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final StoryPageView pageView;
    @NonNull
    public final TextView tvPage;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View vClick;
    @NonNull
    public final View vLeft;
    @NonNull
    public final View vRight;

    public AppStoryPageBinding(@NonNull FrameLayout rootView, @NonNull StoryPageView pageView, @NonNull TextView tvPage, @NonNull TextView tvTitle, @NonNull View vClick, @NonNull View vLeft, @NonNull View vRight) {
        this.rootView = rootView;
        this.pageView = pageView;
        this.tvPage = tvPage;
        this.tvTitle = tvTitle;
        this.vClick = vClick;
        this.vLeft = vLeft;
        this.vRight = vRight;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppStoryPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppStoryPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets parent supply the root's layout params while the
        // returned view stays the layout's own root. Attaching is then done by hand, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.app_story_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppStoryPageBinding bind(@NonNull View rootView) {
        int id;
        // id holds the id last tried, so a break leaves it naming the view that was not found. For
        // example, if tv_title is absent, page_view and tv_page pass, id ends as R.id.tv_title and
        // the message carries its full resource name.
        missingId: {
            id = R.id.page_view;
            StoryPageView pageView = ViewFinder.findChildViewById(id, rootView);
            if (pageView == null) {
                break missingId;
            }
            id = R.id.tv_page;
            TextView tvPage = ViewFinder.findChildViewById(id, rootView);
            if (tvPage == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.v_click;
            View vClick = ViewFinder.findChildViewById(id, rootView);
            if (vClick == null) {
                break missingId;
            }
            id = R.id.v_left;
            View vLeft = ViewFinder.findChildViewById(id, rootView);
            if (vLeft == null) {
                break missingId;
            }
            id = R.id.v_right;
            View vRight = ViewFinder.findChildViewById(id, rootView);
            if (vRight == null) {
                break missingId;
            }
            // The root is cast to FrameLayout, so a tree with another root type fails with
            // ClassCastException even when all six views exist.
            return new AppStoryPageBinding((FrameLayout) rootView, pageView, tvPage, tvTitle, vClick, vLeft, vRight);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
