/*
 * Binds a layout made of a title bar with a back icon and title text, a progress bar, a content
 * frame, a WebView and a ViewStub for the no-network view. inflate creates the layout and passes
 * its root to bind, which walks seven child ids in a nested chain and either returns the full
 * binding or throws, naming the first absent id. Two getters expose the progress bar and title
 * under other names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.x.secret.browser.R;

/**
 * View binding for layout activity_initlize_web (the in-app page viewer of InitWebViewActivity).
 */
public final class DownloadTabCallback
        implements ViewBinding
{
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final LinearLayout layTitle;
    @NonNull
    public final AppCompatImageView ivTitleBack;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final ProgressBar pbProgress;
    @NonNull
    public final FrameLayout contentLayout;
    @NonNull
    public final WebView webView;
    /**
     * The stub stays in the hierarchy until inflated. After ViewStub.inflate() it is detached, so
     * this field then refers to a stub that cannot be inflated again.
     */
    @NonNull
    public final ViewStub vsNoNetwork;

    public DownloadTabCallback(@NonNull LinearLayout rootView, @NonNull LinearLayout layTitle, @NonNull AppCompatImageView ivTitleBack, @NonNull TextView tvTitle, @NonNull ProgressBar pbProgress, @NonNull FrameLayout contentLayout, @NonNull WebView webView, @NonNull ViewStub vsNoNetwork) {
        this.rootView = rootView;
        this.layTitle = layTitle;
        this.ivTitleBack = ivTitleBack;
        this.tvTitle = tvTitle;
        this.pbProgress = pbProgress;
        this.contentLayout = contentLayout;
        this.webView = webView;
        this.vsNoNetwork = vsNoNetwork;
    }

    /** The page-load bar, as the chrome client reads it. */
    @NonNull
    public ProgressBar getProgressBar() {
        return pbProgress;
    }

    /** The title text, as the chrome client reads it. */
    @NonNull
    public TextView getTitleView() {
        return tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadTabCallback inflate(@NonNull LayoutInflater inflater) {
        // A null parent gives the root no parent layout params, and attachToParent is false, so
        // addView is never reached with that null.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadTabCallback inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value the layout's own root, which bind casts.
        // Attaching to parent happens next via addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_initlize_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadTabCallback bind(@NonNull View rootView) {
        // Each nested if sets id before its lookup. When a lookup returns null, control drops out
        // of every enclosing if to the throw with id still set to that view. With lay_title and
        // iv_title_back found but tv_title missing, the message names tv_title and the later four
        // ids are never checked.
        int id = R.id.lay_title;
        LinearLayout layTitle = ViewFinder.findChildViewById(id, rootView);
        if (layTitle != null) {
            id = R.id.iv_title_back;
            AppCompatImageView ivTitleBack = ViewFinder.findChildViewById(id, rootView);
            if (ivTitleBack != null) {
                id = R.id.tv_title;
                TextView tvTitle = ViewFinder.findChildViewById(id, rootView);
                if (tvTitle != null) {
                    id = R.id.pb_progress;
                    ProgressBar pbProgress = ViewFinder.findChildViewById(id, rootView);
                    if (pbProgress != null) {
                        id = R.id.content_layout;
                        FrameLayout contentLayout = ViewFinder.findChildViewById(id, rootView);
                        if (contentLayout != null) {
                            id = R.id.web_view;
                            WebView webView = ViewFinder.findChildViewById(id, rootView);
                            if (webView != null) {
                                id = R.id.vs_no_network;
                                ViewStub vsNoNetwork = ViewFinder.findChildViewById(id, rootView);
                                if (vsNoNetwork != null) {
                                    // Reached only when all seven views were found. The cast
                                    // throws ClassCastException if the root is not a LinearLayout.
                                    return new DownloadTabCallback((LinearLayout) rootView, layTitle, ivTitleBack, tvTitle, pbProgress, contentLayout, webView, vsNoNetwork);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
