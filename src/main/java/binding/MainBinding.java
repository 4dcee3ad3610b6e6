/*
 * Holds the views of a main layout: a background image, a container frame and the bottom bar. The
 * bottom bar is itself a BottomBarBinding, so its views are reached through bottomBar.
 */
package binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for one layout.
 */
public final class MainBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final BottomBarBinding bottomBar;
    @NonNull
    public final AppCompatImageView ivBackground;
    @NonNull
    public final FrameLayout flContainer;
    /** The background image under the name the tab switcher sets it by. */
    @NonNull
    public final AppCompatImageView backgroundImage;

    public MainBinding(@NonNull ConstraintLayout rootView, @NonNull BottomBarBinding bottomBar, @NonNull AppCompatImageView ivBackground, @NonNull FrameLayout flContainer) {
        this.rootView = rootView;
        this.bottomBar = bottomBar;
        this.ivBackground = ivBackground;
        this.flContainer = flContainer;
        // backgroundImage is the same view as ivBackground, so setting an image through either
        // name changes the one view on screen.
        this.backgroundImage = ivBackground;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
