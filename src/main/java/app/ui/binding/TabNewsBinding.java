/*
 * Holds the views TabFragmentBinding carries as bottomBar: eleven passed into the constructor,
 * with no lookup here. llBottomBar is the same object as bottomRoot, and getIvDownloadRedot
 * returns ivTabMenu itself rather than a separate view. TabFragmentBinding.getBtnForward reads
 * ivGoForward from this binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.x.secret.browser.ui.widget.VectorImageView;

/**
 * View binding for one layout.
 */
public final class TabNewsBinding
        implements ViewBinding
{
    @NonNull
    public final LinearLayoutCompat rootView;
    @NonNull
    public final FrameLayout flFunction;
    @NonNull
    public final LinearLayoutCompat flSearch;
    @NonNull
    public final VectorImageView ivGoBack;
    @NonNull
    public final VectorImageView ivGoForward;
    @NonNull
    public final VectorImageView ivGoHome;
    @NonNull
    public final AppCompatImageView ivTabMenu;
    @NonNull
    public final LinearLayoutCompat bottomRoot;
    @NonNull
    public final LinearLayoutCompat llMore;
    @NonNull
    public final TextView tvTabCount;
    @NonNull
    public final TextView tvUrl;
    @NonNull
    public final LinearLayoutCompat llBottomBar;

    public TabNewsBinding(@NonNull LinearLayoutCompat rootView, @NonNull FrameLayout flFunction, @NonNull LinearLayoutCompat flSearch, @NonNull VectorImageView ivGoBack, @NonNull VectorImageView ivGoForward, @NonNull VectorImageView ivGoHome, @NonNull AppCompatImageView ivTabMenu, @NonNull LinearLayoutCompat bottomRoot, @NonNull LinearLayoutCompat llMore, @NonNull TextView tvTabCount, @NonNull TextView tvUrl) {
        this.rootView = rootView;
        this.flFunction = flFunction;
        this.flSearch = flSearch;
        this.ivGoBack = ivGoBack;
        this.ivGoForward = ivGoForward;
        this.ivGoHome = ivGoHome;
        this.ivTabMenu = ivTabMenu;
        this.bottomRoot = bottomRoot;
        this.llMore = llMore;
        this.tvTabCount = tvTabCount;
        this.tvUrl = tvUrl;
        // llBottomBar is set last as a second name for bottomRoot, not for rootView, even though
        // both are LinearLayoutCompat.
        this.llBottomBar = bottomRoot;
    }

    /** ivTabMenu is the view 0x7f0a04ea, the red dot that marks new downloads. */
    @NonNull
    public AppCompatImageView getIvDownloadRedot() {
        // Returns the field directly, so any change made to this view also shows through ivTabMenu
        // for every other reader.
        return ivTabMenu;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }
}
