/*
 * Swipe-finish listener holding the ad view that SwipeBackDragCallback hides and notifies when the
 * content leaves the screen.
 */
package app.swipeback;

import com.x.secret.browser.ui.story.main.widget.StoryInterAdView;

public final class AdViewSwipeTarget implements SwipeFinishListener {

    public final StoryInterAdView adView;

    public AdViewSwipeTarget(StoryInterAdView view) {
        adView = view;
    }
}
