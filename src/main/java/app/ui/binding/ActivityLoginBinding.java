/*
 * Finds and holds the views of the activity_login layout: a back icon, a top bar, two
 * RelativeLayout rows and a tips text. inflate builds the layout and passes its root to bind. bind
 * checks each of the five children by id, in order, and returns the binding or throws, naming the
 * first id it did not find.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout activity_login.
 */
public final class ActivityLoginBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final LinearLayoutCompat llTop;
    @NonNull
    public final RelativeLayout rlLoginFb;
    @NonNull
    public final RelativeLayout rlLoginGoogle;
    @NonNull
    public final TextView tvTips;

    /**
     * Takes the root plus five children, with no second-name fields, so each field maps to exactly
     * one parameter.
     */
    public ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivBack, @NonNull LinearLayoutCompat llTop, @NonNull RelativeLayout rlLoginFb, @NonNull RelativeLayout rlLoginGoogle, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llTop = llTop;
        this.rlLoginFb = rlLoginFb;
        this.rlLoginGoogle = rlLoginGoogle;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout that bind cast from its argument.
        return rootView;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given a container's layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even with a parent: the parent only shapes layout params, and
        // the addView below does the attaching, so bind gets the layout's own root.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind either returns all five children or throws, so inflate never yields a partly filled
        // binding.
        return bind(root);
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup, so after a break it names the view that was missing.
        int id;
        // Each failed lookup breaks out of this labeled block. Completing it means all five views
        // were found, and the method returns from inside.
        missingId: {
            id = R.id.iv_back;
            AppCompatImageView ivBack = ViewFinder.findChildViewById(id, rootView);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.ll_top;
            LinearLayoutCompat llTop = ViewFinder.findChildViewById(id, rootView);
            if (llTop == null) {
                break missingId;
            }
            id = R.id.rl_login_fb;
            RelativeLayout rlLoginFb = ViewFinder.findChildViewById(id, rootView);
            if (rlLoginFb == null) {
                break missingId;
            }
            id = R.id.rl_login_google;
            RelativeLayout rlLoginGoogle = ViewFinder.findChildViewById(id, rootView);
            if (rlLoginGoogle == null) {
                break missingId;
            }
            // Checked last: if both rl_login_google and tv_tips are absent, only rl_login_google
            // is reported.
            id = R.id.tv_tips;
            TextView tvTips = ViewFinder.findChildViewById(id, rootView);
            if (tvTips == null) {
                break missingId;
            }
            // A root that is not a LinearLayout throws ClassCastException here, not the
            // missing-view error.
            return new ActivityLoginBinding((LinearLayout) rootView, ivBack, llTop, rlLoginFb, rlLoginGoogle, tvTips);
        }
        // getResourceName turns the numeric id into its full resource name (package, type and
        // entry) for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException whose message names the first absent
        // id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
