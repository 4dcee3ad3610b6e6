/*
 * Ties an ad's lifecycle to a web tab fragment. When the ad shows, it stores the url and sets the
 * fragment's pending-load flag. When the ad is hidden, it clears the flag and shows the fragment's
 * path dialog for that url.
 */
package app.tabs;

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment;

import ads.AdEventListener;

public final class AdCallback implements AdEventListener {
    public final String url;
    public final WebViewTabFragment fragment;

    public AdCallback(WebViewTabFragment fragment, String url) {
        this.url = url;
        this.fragment = fragment;
    }

    @Override
    public final void onAdHidden() {
        WebViewTabFragment fragment = this.fragment;
        fragment.setPendingLoad(false);
        WebViewTabFragment.showPathDialog(fragment, url);
    }

    @Override
    public final void onAdShown() {
        // The dialog is deferred until the ad is closed
        WebViewTabFragment fragment = this.fragment;
        fragment.setCurrentPath(url);
        fragment.setPendingLoad(true);
    }

    @Override
    public final void onAdClose() {
        try {
            WebViewTabFragment fragment = this.fragment;
            // The dialog appears here only while the flag set in onAdShown is still on; onAdHidden
            // turns it off after showing the dialog, and any throwable is ignored.
            if (fragment.isPendingLoad()) {
                WebViewTabFragment.showPathDialog(fragment, url);
            }
        } catch (Throwable exception) {}
    }
}
