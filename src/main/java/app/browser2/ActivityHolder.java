/*
 * Wraps a single ClearBrowserDataActivity reference that is fixed once at construction.
 */
package app.browser2;

import com.x.secret.browser.ui.home.ClearBrowserDataActivity;

public final class ActivityHolder {
    public final ClearBrowserDataActivity activity;

    public ActivityHolder(ClearBrowserDataActivity clearBrowserDataActivity) {
        this.activity = clearBrowserDataActivity;
    }
}
