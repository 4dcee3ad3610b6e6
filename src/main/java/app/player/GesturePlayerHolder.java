/*
 * Immutable holder for one GesturePlayerView, with no further logic.
 */
package app.player;

import com.x.secret.browser.ui.file.GesturePlayerView;

public final class GesturePlayerHolder {
    public final GesturePlayerView view;
    public GesturePlayerHolder(GesturePlayerView view) {
        this.view = view;
    }
}
