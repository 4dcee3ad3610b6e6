/*
 * Turns the confirm layout into a typed holder of its LinearLayout root and four TextViews.
 * Callers either inflate the layout through one of the inflate overloads, which hand the new root
 * to bind, or pass an already inflated root straight to bind. bind looks the children up in a
 * fixed order and throws at the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout confirm.
 */
public final class ConfirmBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView btnCancel;
    @NonNull
    public final TextView btnConfirm;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvTitle;

    public ConfirmBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Detached by default: the new root takes its layout params from parent but is not added
        // to it.
        return inflate(inflater, parent, false);
    }

    @NonNull
    public static ConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout's own root, which bind
        // needs. Attaching is done afterwards by addView, so attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmBinding bind(@NonNull View rootView) {
        // id always holds the lookup in progress, and a break skips the return. So the error names
        // the first view that came back null: with btn_cancel found and btn_confirm absent, the
        // message ends with the resource name of btn_confirm and tv_desc is never looked up.
        int id;
        missingId: {
            id = R.id.btn_cancel;
            TextView btnCancel = ViewFinder.findChildViewById(id, rootView);
            if (btnCancel == null) {
                break missingId;
            }
            id = R.id.btn_confirm;
            TextView btnConfirm = ViewFinder.findChildViewById(id, rootView);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewFinder.findChildViewById(id, rootView);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only when all four lookups returned non-null. A root that is not a
            // LinearLayout still throws ClassCastException at this cast.
            return new ConfirmBinding((LinearLayout) rootView, btnCancel, btnConfirm, tvDesc, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
