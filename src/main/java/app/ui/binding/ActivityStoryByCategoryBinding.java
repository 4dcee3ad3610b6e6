/*
 * Inflates or binds the story-by-category layout and exposes its back button, list and title as
 * fields. inflate builds the view tree and passes it to bind, which looks up each required child
 * by id and throws if one is absent. A binding returned by bind therefore holds all three views.
 * getEmptyView looks up one more view on demand, and bind does not check it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout activity_story_by_category.
 */
public final class ActivityStoryByCategoryBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final TextView tvTitle;

    public ActivityStoryByCategoryBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivBack, @NonNull RecyclerView rvList, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rvList = rvList;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** The "no stories" text shown when a category's first page is empty (StoryListCallback). */
    public View getEmptyView() {
        // findViewById walks the tree again on each call and yields null when no view has that id.
        return rootView.findViewById(R.id.empty_view);
    }

    @NonNull
    public static ActivityStoryByCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStoryByCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, and
        // attaching is left to addView below. With attachToParent true, the parent must not be
        // null.
        View root = inflater.inflate(R.layout.activity_story_by_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStoryByCategoryBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block while id still holds the id that
        // failed, so the code after the block can name it. For example, if iv_back and rv_list are
        // found but tv_title is not, the message names tv_title.
        missingId: {
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewFinder.findChildViewById(id, rootView);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.rv_list;
            RecyclerView rvList = ViewFinder.findChildViewById(id, rootView);
            if (rvList == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }
            // The root itself must be a LinearLayout, or this cast throws ClassCastException.
            return new ActivityStoryByCategoryBinding((LinearLayout) rootView, ivBack, rvList, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
