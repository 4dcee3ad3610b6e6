/*
 * Carries the views of a page whose root is a SwipeBackLayout. With no lookup method here, the
 * views are supplied by whoever calls the constructor, and getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.story.main.widget.SwipeBackLayout;

/**
 * View binding for one layout.
 */
public final class StoryInterAdBinding
        implements ViewBinding
{
    @NonNull
    public final SwipeBackLayout rootView;
    @NonNull
    public final RelativeLayout adContainer;
    @NonNull
    public final View adMask;
    @NonNull
    public final SwipeBackLayout swipeBackLayout;
    @NonNull
    public final TextView countDownText;

    /**
     * rootView and swipeBackLayout are stored as separate fields even though both are
     * SwipeBackLayout. Nothing here checks whether they are the same view.
     */
    public StoryInterAdBinding(@NonNull SwipeBackLayout rootView, @NonNull RelativeLayout adContainer, @NonNull View adMask, @NonNull SwipeBackLayout swipeBackLayout, @NonNull TextView countDownText) {
        this.rootView = rootView;
        this.adContainer = adContainer;
        this.adMask = adMask;
        this.swipeBackLayout = swipeBackLayout;
        this.countDownText = countDownText;
    }

    @Override
    @NonNull
    public SwipeBackLayout getRoot() {
        return rootView;
    }
}
