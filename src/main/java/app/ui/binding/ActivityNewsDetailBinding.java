/*
 * Holds typed references to the views of a news detail screen: a root ConstraintLayout, a loading
 * container, a Lottie animation view, three title-bar icons, a progress bar, a ViewStub for a
 * no-network view and a WebView. Callers build it through the constructor, which stores each given
 * reference as is, and getRoot hands back the root so the screen can be set as content.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * View binding for one layout.
 */
public final class ActivityNewsDetailBinding
        implements ViewBinding
{
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout clLoading;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final AppCompatImageView ivTitleHome;
    @NonNull
    public final AppCompatImageView ivTitleMore;
    @NonNull
    public final LottieAnimationView lottieLoading;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * A ViewStub is only a placeholder until it is inflated. After inflation the stub is removed
     * from the layout, so this field still points at the stub and not at the view that replaced
     * it.
     */
    @NonNull
    public final ViewStub newsNoNetworkStub;
    @NonNull
    public final WebView webView;

    public ActivityNewsDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLoading, @NonNull AppCompatImageView ivTitleBack, @NonNull AppCompatImageView ivTitleHome, @NonNull AppCompatImageView ivTitleMore, @NonNull LottieAnimationView lottieLoading, @NonNull ProgressBar progressBar, @NonNull ViewStub newsNoNetworkStub, @NonNull WebView webView) {
        this.rootView = rootView;
        this.clLoading = clLoading;
        this.ivTitleBack = ivTitleBack;
        this.ivTitleHome = ivTitleHome;
        this.ivTitleMore = ivTitleMore;
        this.lottieLoading = lottieLoading;
        this.progressBar = progressBar;
        this.newsNoNetworkStub = newsNoNetworkStub;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
