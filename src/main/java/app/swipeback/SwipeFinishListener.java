package app.swipeback;

/**
 * What a SwipeBackLayout reports a finished swipe to; the swipe callback hands it on to the ad
 * view the listener holds (AdViewSwipeTarget).
 */
public interface SwipeFinishListener {
}
