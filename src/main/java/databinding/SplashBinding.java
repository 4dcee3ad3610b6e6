/*
 * Gives typed access to the splash layout's views: an ad container frame, a top constraint layout
 * and a relative layout. inflate builds the tree and passes its root to bind. bind checks the
 * three views in order and builds the binding only when all exist, otherwise it throws naming the
 * first absent one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout splash.
 */
public final class SplashBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final FrameLayout adContainer;
    @NonNull
    public final ConstraintLayout clTop;
    @NonNull
    public final RelativeLayout rlAd;

    public SplashBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer, @NonNull ConstraintLayout clTop, @NonNull RelativeLayout rlAd) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.clTop = clTop;
        this.rlAd = rlAd;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends layout params without attaching. The manual addView below then requires a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ad_container;
            FrameLayout adContainer = ViewFinder.findChildViewById(id, rootView);
            if (adContainer == null) {
                break missingId;
            }
            id = R.id.cl_top;
            ConstraintLayout clTop = ViewFinder.findChildViewById(id, rootView);
            if (clTop == null) {
                break missingId;
            }
            id = R.id.rl_ad;
            RelativeLayout rlAd = ViewFinder.findChildViewById(id, rootView);
            if (rlAd == null) {
                break missingId;
            }
            // The root must be a ConstraintLayout, or the cast throws ClassCastException.
            return new SplashBinding((ConstraintLayout) rootView, adContainer, clTop, rlAd);
        }
        // This line is reached only through a break, so id is the first absent view. For example,
        // with ad_container present and cl_top absent, the message names cl_top.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
