/*
 * Holds a tab page's views. Seventeen come in as constructor arguments, and four more
 * (icon_background, home_icon, title_view, favicon) are found by id under the root during
 * construction, so building fails if any of those four is absent. lottieSniffing is also
 * lottieDownload, llDownload is downloadEntry, tvBadge is tvDownloadCount, and homeLayout is
 * contentArea, contentBinding, content and homeContent. getBtnForward reaches into the nested
 * bottomBar binding instead of keeping its own reference.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import app.download.ViewFinder;
import com.airbnb.lottie.LottieAnimationView;
import com.x.secret.browser.R;
import com.x.secret.browser.ui.home.widget.SearchWebBar;
import com.x.secret.browser.ui.widget.DragViewLayout;
import com.x.secret.browser.ui.widget.SpreadView;

/**
 * View binding for one layout.
 */
public final class TabFragmentBinding
        implements ViewBinding
{
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final DragViewLayout dragView;
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final FrameLayout flFullScreen;
    @NonNull
    public final AppCompatImageView ivDownload;
    @NonNull
    public final LottieAnimationView lottieSniffing;
    @NonNull
    public final FrameLayout llDownload;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RelativeLayout rlWebContent;
    @NonNull
    public final RelativeLayout downloadDot;
    @NonNull
    public final SpreadView spreadView;
    @NonNull
    public final SwipeRefreshLayout srlWebView;
    @NonNull
    public final View statusBar;
    @NonNull
    public final SearchWebBar searchWebBar;
    @NonNull
    public final TextView tvBadge;
    /**
     * homeLayout is a binding object, not a view. The four fields below that share its type all
     * point to this same object.
     */
    @NonNull
    public final RelativeHeaderBinding homeLayout;
    @NonNull
    public final TabNewsBinding bottomBar;
    /**
     * Unlike the fields above, iconBackground, homeIcon, titleView and favicon are not constructor
     * arguments. requireView fills each of them by searching under rootView.
     */
    @NonNull
    public final View iconBackground;
    @NonNull
    public final AppCompatImageView homeIcon;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final AppCompatImageView favicon;
    @NonNull
    public final LottieAnimationView lottieDownload;
    @NonNull
    public final FrameLayout downloadEntry;
    @NonNull
    public final TextView tvDownloadCount;
    @NonNull
    public final RelativeHeaderBinding contentArea;
    @NonNull
    public final RelativeHeaderBinding contentBinding;
    /** The home layout under the name the tab manager reads. */
    @NonNull
    public final RelativeHeaderBinding content;
    /** The home layout under the name the scroll listener reads. */
    @NonNull
    public final RelativeHeaderBinding homeContent;

    /**
     * The lookups run after the argument fields are set. If one fails, the exception leaves the
     * constructor and the partly filled object is never returned to the caller.
     */
    public TabFragmentBinding(@NonNull FrameLayout rootView, @NonNull DragViewLayout dragView, @NonNull FrameLayout rootLayout, @NonNull FrameLayout flFullScreen, @NonNull AppCompatImageView ivDownload, @NonNull LottieAnimationView lottieSniffing, @NonNull FrameLayout llDownload, @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlWebContent, @NonNull RelativeLayout downloadDot, @NonNull SpreadView spreadView, @NonNull SwipeRefreshLayout srlWebView, @NonNull View statusBar, @NonNull SearchWebBar searchWebBar, @NonNull TextView tvBadge, @NonNull RelativeHeaderBinding homeLayout, @NonNull TabNewsBinding bottomBar) {
        this.rootView = rootView;
        this.dragView = dragView;
        this.rootLayout = rootLayout;
        this.flFullScreen = flFullScreen;
        this.ivDownload = ivDownload;
        this.lottieSniffing = lottieSniffing;
        this.llDownload = llDownload;
        this.progressBar = progressBar;
        this.rlWebContent = rlWebContent;
        this.downloadDot = downloadDot;
        this.spreadView = spreadView;
        this.srlWebView = srlWebView;
        this.statusBar = statusBar;
        this.searchWebBar = searchWebBar;
        this.tvBadge = tvBadge;
        this.homeLayout = homeLayout;
        this.bottomBar = bottomBar;
        // Each lookup starts from rootView, so these four views must sit inside the tree passed as
        // the first argument. The generic type is inferred from the field being assigned, so a
        // view of the wrong class fails with ClassCastException at this line.
        this.iconBackground = requireView(rootView, R.id.icon_background);
        this.homeIcon = requireView(rootView, R.id.home_icon);
        this.titleView = requireView(rootView, R.id.title_view);
        this.favicon = requireView(rootView, R.id.favicon);
        this.lottieDownload = lottieSniffing;
        this.downloadEntry = llDownload;
        this.tvDownloadCount = tvBadge;
        this.contentArea = homeLayout;
        this.contentBinding = homeLayout;
        this.content = homeLayout;
        this.homeContent = homeLayout;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** The bottom bar's forward view, as the web tab's guide reads it. */
    @NonNull
    public View getBtnForward() {
        // Reads ivGoForward from bottomBar on every call, returning whatever view that binding
        // holds; no copy is kept in this class.
        return bottomBar.ivGoForward;
    }

    /** Looks up a view of this layout that the constructor arguments do not carry. */
    @NonNull
    private static <T extends View> T requireView(@NonNull View rootView, int id) {
        // T is erased, so this assignment does no type check. The cast to the field's type happens
        // where the constructor stores the result.
        T view = ViewFinder.findChildViewById(id, rootView);
        if (view == null) {
            // The failing id's resource name goes into the same message text the bind methods of
            // the other bindings use.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return view;
    }
}
