/*
 * Inflates or binds the sync settings layout, which has a back icon plus four sync options:
 * bookmark, history, navigation and search, each with an ll row and an iv image. inflate builds
 * the tree from activity_sync_setting and passes it to bind. bind requires all nine children,
 * stops at the first one that is absent and throws with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout activity_sync_setting.
 */
public final class ActivitySyncSettingBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivSyncBookmark;
    @NonNull
    public final AppCompatImageView ivSyncHistory;
    @NonNull
    public final AppCompatImageView ivSyncNavigation;
    @NonNull
    public final AppCompatImageView ivSyncSearch;
    @NonNull
    public final LinearLayoutCompat llSyncBookmark;
    @NonNull
    public final LinearLayoutCompat llSyncHistory;
    @NonNull
    public final LinearLayoutCompat llSyncNavigation;
    @NonNull
    public final LinearLayoutCompat llSyncSearch;

    public ActivitySyncSettingBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivSyncBookmark, @NonNull AppCompatImageView ivSyncHistory, @NonNull AppCompatImageView ivSyncNavigation, @NonNull AppCompatImageView ivSyncSearch, @NonNull LinearLayoutCompat llSyncBookmark, @NonNull LinearLayoutCompat llSyncHistory, @NonNull LinearLayoutCompat llSyncNavigation, @NonNull LinearLayoutCompat llSyncSearch) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivSyncBookmark = ivSyncBookmark;
        this.ivSyncHistory = ivSyncHistory;
        this.ivSyncNavigation = ivSyncNavigation;
        this.ivSyncSearch = ivSyncSearch;
        this.llSyncBookmark = llSyncBookmark;
        this.llSyncHistory = llSyncHistory;
        this.llSyncNavigation = llSyncNavigation;
        this.llSyncSearch = llSyncSearch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySyncSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attach, so the returned root has no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySyncSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards means the root gets
        // the parent's layout params whether or not it is attached. A true flag with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.activity_sync_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySyncSettingBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each null check leave early with id naming the failed lookup. The
        // nine checks run in the order written: back icon, then the four sync icons, then the four
        // rows.
        missingId: {
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewFinder.findChildViewById(id, rootView);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_sync_bookmark;
            AppCompatImageView ivSyncBookmark = ViewFinder.findChildViewById(id, rootView);
            if (ivSyncBookmark == null) {
                break missingId;
            }
            id = R.id.iv_sync_history;
            AppCompatImageView ivSyncHistory = ViewFinder.findChildViewById(id, rootView);
            if (ivSyncHistory == null) {
                break missingId;
            }
            id = R.id.iv_sync_navigation;
            AppCompatImageView ivSyncNavigation = ViewFinder.findChildViewById(id, rootView);
            if (ivSyncNavigation == null) {
                break missingId;
            }
            id = R.id.iv_sync_search;
            AppCompatImageView ivSyncSearch = ViewFinder.findChildViewById(id, rootView);
            if (ivSyncSearch == null) {
                break missingId;
            }
            // If the back icon and all four sync icons were found but ll_sync_bookmark is absent,
            // this sixth lookup breaks with id set to ll_sync_bookmark. The history, navigation
            // and search rows are then never searched.
            id = R.id.ll_sync_bookmark;
            LinearLayoutCompat llSyncBookmark = ViewFinder.findChildViewById(id, rootView);
            if (llSyncBookmark == null) {
                break missingId;
            }
            id = R.id.ll_sync_history;
            LinearLayoutCompat llSyncHistory = ViewFinder.findChildViewById(id, rootView);
            if (llSyncHistory == null) {
                break missingId;
            }
            id = R.id.ll_sync_navigation;
            LinearLayoutCompat llSyncNavigation = ViewFinder.findChildViewById(id, rootView);
            if (llSyncNavigation == null) {
                break missingId;
            }
            id = R.id.ll_sync_search;
            LinearLayoutCompat llSyncSearch = ViewFinder.findChildViewById(id, rootView);
            if (llSyncSearch == null) {
                break missingId;
            }
            // The root is cast to LinearLayout. All nine views are passed in the constructor's
            // parameter order, which places the four icons before the four rows.
            return new ActivitySyncSettingBinding((LinearLayout) rootView, ivBack, ivSyncBookmark, ivSyncHistory, ivSyncNavigation, ivSyncSearch, llSyncBookmark, llSyncHistory, llSyncNavigation, llSyncSearch);
        }
        // getResourceName expands the failing int id into its full package, type and entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
