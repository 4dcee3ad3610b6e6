/*
 * Holds the views of one hint layout as final fields, so callers reach them without repeated
 * lookups. There is no inflate or bind method here, so whoever constructs it must find each view
 * and pass it in. getRoot hands back the FrameLayout given first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class StoryHintBinding
        implements ViewBinding
{
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final LinearLayoutCompat hintContainer;
    @NonNull
    public final View hintLine1;
    @NonNull
    public final View hintLine2;
    @NonNull
    public final View hintLine3;
    @NonNull
    public final RelativeLayout rlHint;
    @NonNull
    public final TextView tvGotIt;

    /**
     * Each argument is stored exactly as passed. Nothing is checked beyond the NonNull
     * annotations, which the runtime does not enforce.
     */
    public StoryHintBinding(@NonNull FrameLayout rootView, @NonNull LinearLayoutCompat hintContainer, @NonNull View hintLine1, @NonNull View hintLine2, @NonNull View hintLine3, @NonNull RelativeLayout rlHint, @NonNull TextView tvGotIt) {
        this.rootView = rootView;
        this.hintContainer = hintContainer;
        this.hintLine1 = hintLine1;
        this.hintLine2 = hintLine2;
        this.hintLine3 = hintLine3;
        this.rlHint = rlHint;
        this.tvGotIt = tvGotIt;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
