/*
 * Inflates the exit_dialog layout and binds nine of its children into final fields. The
 * one-argument inflate delegates to the three-argument one, which inflates without attaching, adds
 * the root to the parent when asked, then calls bind. bind looks up each child by resource ID in a
 * fixed order, stops at the first one not found and throws naming it. When all are found, it casts
 * the root to LinearLayout and builds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout exit_dialog.
 */
public final class ExitDialogBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView cancel;
    @NonNull
    public final AppCompatImageView clearRecords;
    @NonNull
    public final TextView comfirm;
    @NonNull
    public final TextView message;
    @NonNull
    public final AppCompatImageView notRemind;
    @NonNull
    public final RelativeLayout rlAd;
    @NonNull
    public final RelativeLayout rlAdParent;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final TextView title;

    public ExitDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel, @NonNull AppCompatImageView clearRecords, @NonNull TextView comfirm, @NonNull TextView message, @NonNull AppCompatImageView notRemind, @NonNull RelativeLayout rlAd, @NonNull RelativeLayout rlAdParent, @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.cancel = cancel;
        this.clearRecords = clearRecords;
        this.comfirm = comfirm;
        this.message = message;
        this.notRemind = notRemind;
        this.rlAd = rlAd;
        this.rlAdParent = rlAdParent;
        this.subtitle = subtitle;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root gets no layout params from a container and is left
     * unattached.
     */
    @NonNull
    public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the call returns the inflated root, which bind
        // needs, rather than the parent. The parent still lets the inflater build layout params
        // for the root.
        View root = inflater.inflate(R.layout.exit_dialog, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, because addView is called on
            // it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExitDialogBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block, skipping the constructor and reaching
        // the error path while id still holds the ID that failed.
        missingId: {
            // id is set before each lookup. For example, if clear_records is missing, the error
            // names clear_records, not cancel, which was checked just before.
            id = R.id.cancel;
            TextView cancel = ViewFinder.findChildViewById(id, rootView);
            if (cancel == null) {
                break missingId;
            }
            id = R.id.clear_records;
            AppCompatImageView clearRecords = ViewFinder.findChildViewById(id, rootView);
            if (clearRecords == null) {
                break missingId;
            }
            id = R.id.comfirm;
            TextView comfirm = ViewFinder.findChildViewById(id, rootView);
            if (comfirm == null) {
                break missingId;
            }
            id = R.id.message;
            TextView message = ViewFinder.findChildViewById(id, rootView);
            if (message == null) {
                break missingId;
            }
            id = R.id.not_remind;
            AppCompatImageView notRemind = ViewFinder.findChildViewById(id, rootView);
            if (notRemind == null) {
                break missingId;
            }
            id = R.id.rl_ad;
            RelativeLayout rlAd = ViewFinder.findChildViewById(id, rootView);
            if (rlAd == null) {
                break missingId;
            }
            id = R.id.rl_ad_parent;
            RelativeLayout rlAdParent = ViewFinder.findChildViewById(id, rootView);
            if (rlAdParent == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = ViewFinder.findChildViewById(id, rootView);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewFinder.findChildViewById(id, rootView);
            if (title == null) {
                break missingId;
            }
            // Reached only after all nine lookups succeed. The cast throws ClassCastException if
            // the layout's root is not a LinearLayout.
            return new ExitDialogBinding((LinearLayout) rootView, cancel, clearRecords, comfirm, message, notRemind, rlAd, rlAdParent, subtitle, title);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, so the message
        // names the view instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
