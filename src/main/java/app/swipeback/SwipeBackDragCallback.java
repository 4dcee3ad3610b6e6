/*
 * Drives swiping on a SwipeBackLayout. Only the layout's content view can be captured, and it
 * moves sideways once a drag passes a small step. It fades as it travels and triggers the ad
 * view's finish callback when it is fully off-screen. tryCaptureView records the start point, and
 * the clamp methods decide the drag mode. onViewPositionChanged fades the view and fires the
 * finish, and onViewReleased settles it off-screen or back home. These methods share the layout's
 * offset, disabled, alpha and threshold fields.
 */
package app.swipeback;

import android.view.View;

import com.x.secret.browser.ui.story.main.widget.StoryInterAdView;
import com.x.secret.browser.ui.story.main.widget.SwipeBackLayout;

import androidx.customview.widget.ViewDragHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwipeBackDragCallback extends ViewDragHelper.Callback {

    public final SwipeBackLayout layout;
    // Position of the content view when it was captured; layout.offset is 0 idle, 1 vertical drag, 2 horizontal drag.
    public int startX = 0;
    public int startY = 0;

    public SwipeBackDragCallback(SwipeBackLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // Other children are refused, and the start point is re-recorded on every capture so that
        // snapping back returns to it.
        if (layout.contentView.equals(child)) {
            startX = child.getLeft();
            startY = child.getTop();
            return true;
        }
        return false;
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        SwipeBackLayout sb = layout;
        // In horizontal mode the content view follows the finger but is clamped to between minus
        // width and plus width; any other child is held at startX.
        if (sb.offset == 2) {
            if (sb.contentView.equals(child)) {
                if (left > startX) return Math.min(left, sb.getWidth());
                return Math.max(left, -sb.getWidth());
            }
            return startX;
        }
        if (sb.offset == 0) {
            // From idle, one move step must exceed 10 px to enter horizontal mode. For example, dx
            // 12 switches the mode, and with width 1080 a left of 1200 is clamped to 1080. Smaller
            // steps keep the view at startX.
            if (Math.abs(dx) > 10) {
                sb.offset = 2;
                if (left > startX) return Math.min(left, sb.getWidth());
                return Math.max(left, -sb.getWidth());
            }
            return startX;
        }
        return startX;
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // The vertical position is always held at startY, so this callback never lets a drag move
        // the view up or down.
        return startY;
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
        SwipeBackLayout sb = layout;
        if (sb.contentView.equals(child)) {
            float maxDistance;
            float ratio;
            if (sb.offset == 2) {
                // Once the view is a full width off-screen, the mode resets to idle and the finish
                // runs once; the disabled flag blocks repeats from later position callbacks. The
                // listener is cast to AdViewSwipeTarget, so a different listener type would throw
                // ClassCastException.
                if (Math.abs(sb.contentView.getLeft()) >= sb.getWidth()) {
                    sb.offset = 0;
                    if (!sb.disabled) {
                        sb.disabled = true;
                        SwipeFinishListener listener = sb.swipeBackListener;
                        if (listener != null) {
                            AdViewSwipeTarget target = (AdViewSwipeTarget) listener;
                            StoryInterAdView adView = target.adView;
                            adView.setVisibility(View.GONE);
                            // Pending adHelper callbacks are removed from the countdown handler
                            // before onSwipeFinish is invoked.
                            adView.getCountDownHandler().removeCallbacks(adView.adHelper);
                            Function0<Unit> fn = adView.getOnSwipeFinish();
                            if (fn != null) {
                                fn.invoke();
                            }
                        }
                    }
                }
                // Alpha falls linearly from 1 to 0 as the absolute left grows to width times
                // swipeThreshold. For example, width 1000 and threshold 0.5 give 500, so left 200
                // yields 0.6 and left 600 yields 0.
                maxDistance = sb.getWidth() * sb.swipeThreshold;
                float f0 = 1.0f;
                float m = Math.max((maxDistance - Math.abs(left)) / maxDistance, 0.0f);
                ratio = Math.min(f0, m);
                if (sb.changeAlpha) {
                    sb.contentView.setAlpha(ratio);
                }
            } else if (sb.offset == 1) {
                // Vertical mirror of the branch above, measured with top against the height.
                if (Math.abs(sb.contentView.getTop()) >= sb.getHeight()) {
                    sb.offset = 0;
                    if (!sb.disabled) {
                        sb.disabled = true;
                        SwipeFinishListener listener = sb.swipeBackListener;
                        if (listener != null) {
                            AdViewSwipeTarget target = (AdViewSwipeTarget) listener;
                            StoryInterAdView adView = target.adView;
                            adView.setVisibility(View.GONE);
                            adView.getCountDownHandler().removeCallbacks(adView.adHelper);
                            Function0<Unit> fn = adView.getOnSwipeFinish();
                            if (fn != null) {
                                fn.invoke();
                            }
                        }
                    }
                }
                maxDistance = sb.getHeight() * sb.swipeThreshold;
                float f0 = 1.0f;
                float m = Math.max((maxDistance - Math.abs(top)) / maxDistance, 0.0f);
                ratio = Math.min(f0, m);
                if (sb.changeAlpha) {
                    sb.contentView.setAlpha(ratio);
                }
            }
        }
    }

    @Override
    public final void onViewReleased(View releasedChild, float xvel, float yvel) {
        SwipeBackLayout sb = layout;
        if (sb.offset == 2) {
            if (sb.contentView.equals(releasedChild)) {
                // Release ignores velocity. With width 1000 and finishHeightProportion 0.3, left
                // 350 settles at 1000 and left -350 settles at -1000; both go fully off-screen,
                // which lets onViewPositionChanged fire the finish. Left 100 snaps back and
                // restores full alpha.
                if (sb.contentView.getLeft() >= sb.getWidth() * sb.finishHeightProportion) {
                    sb.dragHelper.settleCapturedViewAt(sb.getWidth(), startY);
                } else if (sb.contentView.getLeft() <= (-sb.getWidth()) * sb.finishHeightProportion) {
                    sb.dragHelper.settleCapturedViewAt(-sb.getWidth(), startY);
                } else {
                    sb.dragHelper.settleCapturedViewAt(startX, startY);
                    sb.offset = 0;
                    if (sb.changeAlpha) {
                        sb.contentView.setAlpha(1.0f);
                    }
                }
                // Requests a redraw after the settle target is set.
                sb.invalidate();
            }
        } else if (sb.offset == 1) {
            if (sb.contentView.equals(releasedChild)) {
                // Whichever way the view moved, a vertical release past the threshold always
                // settles upward to minus height.
                if (Math.abs(sb.contentView.getTop()) >= sb.getHeight() * sb.finishHeightProportion) {
                    sb.dragHelper.settleCapturedViewAt(startX, -sb.getHeight());
                } else {
                    sb.dragHelper.settleCapturedViewAt(startX, startY);
                    sb.offset = 0;
                }
                sb.invalidate();
            }
        }
    }
}
