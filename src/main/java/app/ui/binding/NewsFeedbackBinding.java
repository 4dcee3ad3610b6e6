/*
 * Binds the news feedback dialog's layout. inflate inflates it detached, attaches it only on
 * request, and hands the root to bind. bind looks up seven required child views in the order the
 * fields are declared, stops at the first missing one and throws with its resource name. Otherwise
 * it casts the root to LinearLayout and builds the binding. Only the three-argument inflate
 * exists, so callers always state parent and attachToParent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout dialog_news_feedback (the news feedback dialog, FeedbackDialogFragment).
 */
public final class NewsFeedbackBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ConstraintLayout clItem0;
    @NonNull
    public final ConstraintLayout clItem1;
    @NonNull
    public final ConstraintLayout clReport;
    @NonNull
    public final AppCompatEditText edtContent;
    @NonNull
    public final TextView btnCancel;
    @NonNull
    public final TextView btnConfirm;

    /**
     * The public constructor stores views as given, with none of the checks bind makes. Code that
     * builds it directly must supply non-null views of these types itself.
     */
    public NewsFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ConstraintLayout clItem0,
            @NonNull ConstraintLayout clItem1, @NonNull ConstraintLayout clReport, @NonNull AppCompatEditText edtContent,
            @NonNull TextView btnCancel, @NonNull TextView btnConfirm) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.clItem0 = clItem0;
        this.clItem1 = clItem1;
        this.clReport = clReport;
        this.edtContent = edtContent;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false lets the parent's layout parameters apply to the root while leaving the
        // attach choice to attachToParent. A true flag with a null parent makes addView throw
        // NullPointerException.
        View root = inflater.inflate(R.layout.dialog_news_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsFeedbackBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order, and id always names the one being tried, so a break
        // reports exactly the first missing view. For example, if edt_content is absent, id is
        // R.id.edt_content, and btn_cancel and btn_confirm are never looked up.
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.cl_item0;
            ConstraintLayout clItem0 = ViewFinder.findChildViewById(id, rootView);
            if (clItem0 == null) {
                break missingId;
            }
            id = R.id.cl_item1;
            ConstraintLayout clItem1 = ViewFinder.findChildViewById(id, rootView);
            if (clItem1 == null) {
                break missingId;
            }
            id = R.id.cl_report;
            ConstraintLayout clReport = ViewFinder.findChildViewById(id, rootView);
            if (clReport == null) {
                break missingId;
            }
            id = R.id.edt_content;
            AppCompatEditText edtContent = ViewFinder.findChildViewById(id, rootView);
            if (edtContent == null) {
                break missingId;
            }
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
            // Reached only when all seven lookups succeed. The root must be a LinearLayout, or the
            // cast throws ClassCastException.
            return new NewsFeedbackBinding((LinearLayout) rootView, tvTitle, clItem0, clItem1, clReport, edtContent, btnCancel, btnConfirm);
        }
        // Reached only by break. getResourceName turns the numeric id into its package:type/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
