/*
 * Wraps the story_item layout. inflate builds the view tree from the resource, bind looks up the
 * six child views by id and stops at the first one absent, and the constructor stores them with
 * the LinearLayout root. A caller gets a binding either from a LayoutInflater through inflate or
 * from an already-inflated view through bind.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout story_item.
 */
public final class StoryItemBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivCover;
    @NonNull
    public final LinearLayoutCompat llStoryDetail;
    @NonNull
    public final TextView tvAuthor;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvScore;

    public StoryItemBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivCover, @NonNull LinearLayoutCompat llStoryDetail, @NonNull TextView tvAuthor, @NonNull TextView tvDesc, @NonNull TextView tvName, @NonNull TextView tvScore) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.llStoryDetail = llStoryDetail;
        this.tvAuthor = tvAuthor;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
        this.tvScore = tvScore;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attach, so the parent only supplies layout params and
        // the view is never added twice. When attachToParent is true the root is added by hand,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.story_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoryItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any missing view jump straight to the error below, with id still
        // holding the failing lookup's resource id. For example, if tv_desc is absent, id equals
        // R.id.tv_desc, iv_cover through tv_author were already found, and tv_name and tv_score
        // are never looked up.
        missingId: {
            id = R.id.iv_cover;
            AppCompatImageView ivCover = ViewFinder.findChildViewById(id, rootView);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.ll_story_detail;
            LinearLayoutCompat llStoryDetail = ViewFinder.findChildViewById(id, rootView);
            if (llStoryDetail == null) {
                break missingId;
            }
            id = R.id.tv_author;
            TextView tvAuthor = ViewFinder.findChildViewById(id, rootView);
            if (tvAuthor == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewFinder.findChildViewById(id, rootView);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewFinder.findChildViewById(id, rootView);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_score;
            TextView tvScore = ViewFinder.findChildViewById(id, rootView);
            if (tvScore == null) {
                break missingId;
            }
            // The cast assumes the passed view is a LinearLayout. Any other root type throws
            // ClassCastException, but only after all six lookups succeed.
            return new StoryItemBinding((LinearLayout) rootView, ivCover, llStoryDetail, tvAuthor, tvDesc, tvName, tvScore);
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
