/*
 * Binds layout app_story_main, the book page of the story screens, with the cover, tags list,
 * rating, author, name, rate, read count, status and synopsis views. inflate creates the layout,
 * attaches it to a parent if asked, and passes the root to bind. bind finds each of the eleven
 * views by id in a fixed order. It throws on the first one absent, naming its resource. The root
 * must be a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout app_story_main.
 */
public final class AppStoryMainBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivCover;
    @NonNull
    public final LinearLayoutCompat llSwing;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final RecyclerView rvTags;
    @NonNull
    public final TextView tvAuthor;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvRate;
    @NonNull
    public final TextView tvReadNum;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvSynopsis;
    @NonNull
    public final TextView tvSynopsisLabel;

    /**
     * The fields take the arguments unchanged; callers that skip bind must supply all eleven views
     * themselves.
     */
    public AppStoryMainBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivCover, @NonNull LinearLayoutCompat llSwing, @NonNull RatingBar ratingBar, @NonNull RecyclerView rvTags, @NonNull TextView tvAuthor, @NonNull TextView tvName, @NonNull TextView tvRate, @NonNull TextView tvReadNum, @NonNull TextView tvStatus, @NonNull TextView tvSynopsis, @NonNull TextView tvSynopsisLabel) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.llSwing = llSwing;
        this.ratingBar = ratingBar;
        this.rvTags = rvTags;
        this.tvAuthor = tvAuthor;
        this.tvName = tvName;
        this.tvRate = tvRate;
        this.tvReadNum = tvReadNum;
        this.tvStatus = tvStatus;
        this.tvSynopsis = tvSynopsis;
        this.tvSynopsisLabel = tvSynopsisLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppStoryMainBinding inflate(@NonNull LayoutInflater inflater) {
        // This passes no parent and no attaching, so the root's layout_ attributes are dropped and
        // the caller adds the view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppStoryMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the result is the layout root that bind expects.
        // With attachToParent true the inflater would return the parent instead, and bind would
        // search the wrong root.
        View root = inflater.inflate(R.layout.app_story_main, parent, false);
        if (attachToParent) {
            // This is reached only when attachToParent is true; a null parent then throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppStoryMainBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id first, so when a view is not found the break leaves id holding
        // that view's id. The lookup order, cover first and synopsis label last, decides which
        // absent view is reported when several are gone.
        missingId: {
            id = R.id.iv_cover;
            // findChildViewById looks below rootView; a null result means the layout has no view
            // with this id.
            AppCompatImageView ivCover = ViewFinder.findChildViewById(id, rootView);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.ll_swing;
            LinearLayoutCompat llSwing = ViewFinder.findChildViewById(id, rootView);
            if (llSwing == null) {
                break missingId;
            }
            id = R.id.rating_bar;
            RatingBar ratingBar = ViewFinder.findChildViewById(id, rootView);
            if (ratingBar == null) {
                break missingId;
            }
            id = R.id.rv_tags;
            RecyclerView rvTags = ViewFinder.findChildViewById(id, rootView);
            if (rvTags == null) {
                break missingId;
            }
            id = R.id.tv_author;
            TextView tvAuthor = ViewFinder.findChildViewById(id, rootView);
            if (tvAuthor == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewFinder.findChildViewById(id, rootView);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_rate;
            TextView tvRate = ViewFinder.findChildViewById(id, rootView);
            if (tvRate == null) {
                break missingId;
            }
            id = R.id.tv_read_num;
            TextView tvReadNum = ViewFinder.findChildViewById(id, rootView);
            if (tvReadNum == null) {
                break missingId;
            }
            id = R.id.tv_status;
            TextView tvStatus = ViewFinder.findChildViewById(id, rootView);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.tv_synopsis;
            TextView tvSynopsis = ViewFinder.findChildViewById(id, rootView);
            if (tvSynopsis == null) {
                break missingId;
            }
            id = R.id.tv_synopsis_label;
            TextView tvSynopsisLabel = ViewFinder.findChildViewById(id, rootView);
            if (tvSynopsisLabel == null) {
                break missingId;
            }
            // This runs only after all eleven lookups succeed. The cast throws ClassCastException
            // when the layout's root is not a LinearLayout.
            return new AppStoryMainBinding((LinearLayout) rootView, ivCover, llSwing, ratingBar, rvTags, tvAuthor, tvName, tvRate, tvReadNum, tvStatus, tvSynopsis, tvSynopsisLabel);
        }
        // The resource name, for example "package:id/tv_synopsis", makes the error point at the
        // exact missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals a layout that lacks a required view, so callers get no
        // binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
