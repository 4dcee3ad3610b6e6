/*
 * Holds the views of one media item on a FrameLayout root: a thumbnail, an overlay view, a Lottie
 * animation view, and duration and title texts. The constructor stores the root and five child
 * views exactly as given, with no lookup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding for one layout.
 */
public final class MediaItemBinding
        implements ViewBinding
{
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final View overlayView;
    @NonNull
    public final ShapeableImageView ivThumb;
    /**
     * A LottieAnimationView; nothing here starts or stops it, so that is left to the code holding
     * the binding.
     */
    @NonNull
    public final LottieAnimationView lotPlaying;
    @NonNull
    public final AppCompatTextView tvDuration;
    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * tvDuration and tvTitle are both AppCompatTextView and adjacent, so swapping them compiles
     * and shows the duration in the title slot.
     */
    public MediaItemBinding(@NonNull FrameLayout rootView, @NonNull View overlayView, @NonNull ShapeableImageView ivThumb, @NonNull LottieAnimationView lotPlaying, @NonNull AppCompatTextView tvDuration, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.overlayView = overlayView;
        this.ivThumb = ivThumb;
        this.lotPlaying = lotPlaying;
        this.tvDuration = tvDuration;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
