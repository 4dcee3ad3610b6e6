/*
 * Holds the scan demo screen's root ConstraintLayout together with its back image and Lottie
 * animation view. getRoot returns that root.
 */
package databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding for one layout.
 */
public final class ActivityScanDemoBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AppCompatImageView ivBack;
    @NonNull
    public final LottieAnimationView lottie;

    /**
     * There is no lookup here: the caller passes views it has already found, and the NonNull marks
     * are not checked at runtime.
     */
    public ActivityScanDemoBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBack, @NonNull LottieAnimationView lottie) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.lottie = lottie;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
