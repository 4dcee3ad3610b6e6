/*
 * Binds layout app_story_list_activity. inflate creates the layout, attaches it to a parent if
 * asked, and passes the root to bind. bind finds the back icon, title bar and title text by id and
 * builds the binding from them. If any of them is absent, it throws with that view's resource
 * name. The root must be a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout app_story_list_activity.
 */
public final class AppStoryListActivityBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final ConstraintLayout titleBar;
    @NonNull
    public final TextView tvTitle;

    public AppStoryListActivityBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivTitleBack, @NonNull ConstraintLayout titleBar, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivTitleBack = ivTitleBack;
        this.titleBar = titleBar;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppStoryListActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have nothing to resolve against and are
        // dropped by the inflater.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppStoryListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the inflater returns the layout's own root rather
        // than the parent; attaching happens on the next lines. A null parent with attachToParent
        // true fails at addView.
        View root = inflater.inflate(R.layout.app_story_list_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppStoryListActivityBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that was not
        // found. Lookups go in order, so only the first absent view is reported.
        missingId: {
            id = R.id.iv_title_back;
            AppCompatImageView ivTitleBack = ViewFinder.findChildViewById(id, rootView);
            if (ivTitleBack == null) {
                break missingId;
            }
            id = R.id.title_bar;
            ConstraintLayout titleBar = ViewFinder.findChildViewById(id, rootView);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }
            // The cast throws ClassCastException when the layout's root is not a LinearLayout.
            return new AppStoryListActivityBinding((LinearLayout) rootView, ivTitleBack, titleBar, tvTitle);
        }
        // getResourceName gives the full name, for example "package:id/tv_title", which makes the
        // error name the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
