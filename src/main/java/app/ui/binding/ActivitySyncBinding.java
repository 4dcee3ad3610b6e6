/*
 * Inflates or binds the sync screen layout. It exposes an avatar, back and sync icons, four rows
 * (logout, sync, sync setting, unregister) and the user name text. inflate loads activity_sync and
 * delegates to bind, which requires eight children and fails fast on the first one it cannot find.
 * The public fields are final, so a binding keeps the views it was built with for its whole life.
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
 * View binding for layout activity_sync.
 */
public final class ActivitySyncBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivAvatar;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final AppCompatImageView ivSync;
    @NonNull
    public final LinearLayoutCompat llLogout;
    @NonNull
    public final LinearLayoutCompat llSync;
    @NonNull
    public final LinearLayoutCompat llSyncSetting;
    @NonNull
    public final LinearLayoutCompat llUnregister;
    @NonNull
    public final TextView tvUserName;

    public ActivitySyncBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivAvatar, @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivSync, @NonNull LinearLayoutCompat llLogout, @NonNull LinearLayoutCompat llSync, @NonNull LinearLayoutCompat llSyncSetting, @NonNull LinearLayoutCompat llUnregister, @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.ivSync = ivSync;
        this.llLogout = llLogout;
        this.llSync = llSync;
        this.llSyncSetting = llSyncSetting;
        this.llUnregister = llUnregister;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating without a parent: the root gets no parent layout params and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySyncBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflation, so a caller passing true must also
        // pass a parent.
        View root = inflater.inflate(R.layout.activity_sync, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySyncBinding bind(@NonNull View rootView) {
        int id;
        // The eight ids are checked in declaration order. For example, if iv_avatar through
        // ll_sync are present but ll_sync_setting is not, five lookups succeed and the sixth
        // breaks out with id set to ll_sync_setting. In that case ll_unregister and tv_user_name
        // are never looked up.
        missingId: {
            id = R.id.iv_avatar;
            AppCompatImageView ivAvatar = ViewFinder.findChildViewById(id, rootView);
            if (ivAvatar == null) {
                break missingId;
            }
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewFinder.findChildViewById(id, rootView);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_sync;
            AppCompatImageView ivSync = ViewFinder.findChildViewById(id, rootView);
            if (ivSync == null) {
                break missingId;
            }
            id = R.id.ll_logout;
            LinearLayoutCompat llLogout = ViewFinder.findChildViewById(id, rootView);
            if (llLogout == null) {
                break missingId;
            }
            id = R.id.ll_sync;
            LinearLayoutCompat llSync = ViewFinder.findChildViewById(id, rootView);
            if (llSync == null) {
                break missingId;
            }
            id = R.id.ll_sync_setting;
            LinearLayoutCompat llSyncSetting = ViewFinder.findChildViewById(id, rootView);
            if (llSyncSetting == null) {
                break missingId;
            }
            id = R.id.ll_unregister;
            LinearLayoutCompat llUnregister = ViewFinder.findChildViewById(id, rootView);
            if (llUnregister == null) {
                break missingId;
            }
            id = R.id.tv_user_name;
            TextView tvUserName = ViewFinder.findChildViewById(id, rootView);
            if (tvUserName == null) {
                break missingId;
            }
            // Arguments follow the constructor's parameter order, which matches the field order.
            // Swapping two views of the same type here would compile but bind the wrong rows.
            return new ActivitySyncBinding((LinearLayout) rootView, ivAvatar, ivBack, ivSync, llLogout, llSync, llSyncSetting, llUnregister, tvUserName);
        }
        // Only a failed lookup reaches this point, and the thrown NullPointerException carries the
        // resource name of the failing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
