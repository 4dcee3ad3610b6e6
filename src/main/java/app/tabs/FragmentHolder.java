/*
 * WebViewCallback holding a final reference to the given WebViewTabFragment and declaring no
 * methods of its own.
 */
package app.tabs;

import com.x.secret.browser.ui.home.tabs.WebViewTabFragment;

import app.webview.WebViewCallback;

public final class FragmentHolder implements WebViewCallback {

    public final WebViewTabFragment fragment;

    public FragmentHolder(WebViewTabFragment webViewTabFragment) {
        this.fragment = webViewTabFragment;
    }

}
