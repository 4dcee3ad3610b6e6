/*
 * Holds the views of one layout: a ConstraintLayout root, an inner ConstraintLayout, a Lottie
 * animation view and three TextViews. All are passed in through the constructor and never
 * reassigned.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding for one layout.
 */
public final class GarbageNextBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final LottieAnimationView lottieClean;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView sizeText;
    @NonNull
    public final TextView unitText;

    /**
     * statusText, sizeText and unitText are all TextViews, so their position in this list is the
     * only thing that ties each parameter to its view.
     */
    public GarbageNextBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull LottieAnimationView lottieClean, @NonNull TextView statusText, @NonNull TextView sizeText, @NonNull TextView unitText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.lottieClean = lottieClean;
        this.statusText = statusText;
        this.sizeText = sizeText;
        this.unitText = unitText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
