/*
 * Wraps the subscription_dialog layout. inflate creates the views, and bind finds cl_dialog,
 * tv_pay, plan_text and secondary_text in that order, throwing with the name of the first absent
 * id. The constructor keeps the four views next to the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout subscription_dialog.
 */
public final class SubscriptionBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ConstraintLayout clDialog;
    @NonNull
    public final TextView tvPay;
    @NonNull
    public final TextView planText;
    @NonNull
    public final TextView secondaryText;

    public SubscriptionBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clDialog, @NonNull TextView tvPay, @NonNull TextView planText, @NonNull TextView secondaryText) {
        this.rootView = rootView;
        this.clDialog = clDialog;
        this.tvPay = tvPay;
        this.planText = planText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the inflated root has no parent and no layout params
        // taken from one. The caller must attach it or set it as content itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so inflation never adds the view. Adding happens below only
        // when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.subscription_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SubscriptionBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup breaks out with id set to that view's resource id, so the
        // exception names exactly the first missing view. Views later in the order are not looked
        // up.
        missingId: {
            id = R.id.cl_dialog;
            ConstraintLayout clDialog = ViewFinder.findChildViewById(id, rootView);
            if (clDialog == null) {
                break missingId;
            }
            id = R.id.tv_pay;
            TextView tvPay = ViewFinder.findChildViewById(id, rootView);
            if (tvPay == null) {
                break missingId;
            }
            id = R.id.plan_text;
            TextView planText = ViewFinder.findChildViewById(id, rootView);
            if (planText == null) {
                break missingId;
            }
            id = R.id.secondary_text;
            TextView secondaryText = ViewFinder.findChildViewById(id, rootView);
            if (secondaryText == null) {
                break missingId;
            }
            return new SubscriptionBinding((LinearLayout) rootView, clDialog, tvPay, planText, secondaryText);
        }
        // getResourceName gives the package-qualified name of the failing id, which is appended to
        // the fixed message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
