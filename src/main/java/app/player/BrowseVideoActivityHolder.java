/*
 * Immutable holder for one BrowseVideoActivity, with no other state or behavior.
 */
package app.player;

import com.x.secret.browser.ui.file.BrowseVideoActivity;

public final class BrowseVideoActivityHolder {
    public final BrowseVideoActivity activity;
    public BrowseVideoActivityHolder(BrowseVideoActivity activity) {
        this.activity = activity;
    }
}
