/*
 * Holds a scan guide screen's views: the root ConstraintLayout, the next button, the back image,
 * two Lottie animations, a banner container and the page animator. The caller hands them to the
 * constructor, getRoot returns the root, and getViewFlipper returns the animator under a second
 * name.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding for one layout.
 */
public final class ActivityScanGuideBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final Button btnNext;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final LottieAnimationView lottie0;
    @NonNull
    public final LottieAnimationView lottie1;
    @NonNull
    public final RelativeLayout rlBanner;
    @NonNull
    public final ViewAnimator animator;

    /**
     * Each field takes the argument of the same name unchanged; nothing is looked up or checked at
     * runtime.
     */
    public ActivityScanGuideBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext, @NonNull AppCompatImageView ivBack, @NonNull LottieAnimationView lottie0, @NonNull LottieAnimationView lottie1, @NonNull RelativeLayout rlBanner, @NonNull ViewAnimator animator) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.ivBack = ivBack;
        this.lottie0 = lottie0;
        this.lottie1 = lottie1;
        this.rlBanner = rlBanner;
        this.animator = animator;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** The guide pages (the animator). */
    @NonNull
    public ViewAnimator getViewFlipper() {
        // This is the same object as the animator field, so changing pages through either one acts
        // on the same view.
        return animator;
    }
}
