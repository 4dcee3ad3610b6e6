/*
 * FrameLayout that hands touches to a ViewDragHelper so its first child can be dragged, but only
 * while swiping is enabled and not disabled. The same touch stream is also tracked as a press,
 * which is dropped once the finger moves more than 300 pixels along either axis. The drag callback
 * and the press runnable are both built with this layout.
 */
package com.x.secret.browser.ui.story.main.widget;

import app.swipeback.SwipePressRunnable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import app.swipeback.SwipeBackDragCallback;
import app.swipeback.SwipeFinishListener;

public class SwipeBackLayout extends FrameLayout {

    public ViewDragHelper dragHelper;
    public View contentView;
    public int offset = 0;
    public final float swipeThreshold = 0.3f;
    public boolean changeAlpha = true;
    public float finishHeightProportion = 1f / 3f;

    public boolean pressed = false;
    /**
     * Touch handling runs only while enabled is true and disabled is false, and either flag alone
     * turns it off.
     */
    public boolean disabled;
    public boolean enabled = false;
    public SwipeFinishListener swipeBackListener;
    /**
     * Posted 300 ms after ACTION_DOWN and removed again on cancel, on up, or on a large move.
     */
    public final SwipePressRunnable pressRunnable = new SwipePressRunnable(this);
    public int downX = 0;
    public int downY = 0;
    public int moveX = 0;
    public int moveY = 0;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new SwipeBackDragCallback(this));
    }

    @Override
    public final void computeScroll() {
        super.computeScroll();
        // Invalidating keeps frames coming while the helper settles a released child; without it
        // the settle animation would stop after one step.
        if (enabled && dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is dragged, and with no children contentView stays null.
        if (getChildCount() >= 1) {
            contentView = getChildAt(0);
            contentView.setAlpha(1);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (disabled || !enabled) {
            // While swiping is off, FrameLayout's own interception applies, so children receive
            // touches as usual.
            return super.onInterceptTouchEvent(ev);
        } else {
            return dragHelper.shouldInterceptTouchEvent(ev);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (disabled || !enabled) {
            return false;
        }

        // Every event reaches the drag helper before press tracking, so dragging and press
        // detection read the same events.
        dragHelper.processTouchEvent(ev);

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            pressed = true;
            // If no up, cancel or large move arrives within 300 ms, the runnable runs while
            // pressed is still true.
            postDelayed(pressRunnable, 300);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            moveX = (int) ev.getX();
            moveY = (int) ev.getY();
            // Example: a down at x 100 and an up at x 450 differ by 350, which is over 300, so the
            // gesture counts as a drag and the press is dropped.
            if (Math.abs(moveX - downX) > 300 || Math.abs(moveY - downY) > 300) {
                pressed = false;
                removeCallbacks(pressRunnable);
            } else {
                if (pressed) {
                    if (enabled) {
                        // Reached on a short tap while enabled, so swipeBackListener must be
                        // non-null here or this call throws.
                        swipeBackListener.getClass();
                    }
                }
                // Clearing the flag and removing the callback on every up stops a late press
                // callback from firing after the finger lifts.
                pressed = false;
                removeCallbacks(pressRunnable);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = (int) ev.getX();
            moveY = (int) ev.getY();
            if (Math.abs(moveX - downX) > 300 || Math.abs(moveY - downY) > 300) {
                pressed = false;
                removeCallbacks(pressRunnable);
            }

        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            removeCallbacks(pressRunnable);
        }
        // Returning true claims the gesture, so later move and up events keep arriving here.
        return true;
    }

    public void setChangeAlpha(boolean changeAlpha) {
        this.changeAlpha = changeAlpha;
    }

    public void setFinishHeightProportion(float finishHeightProportion) {
        this.finishHeightProportion = finishHeightProportion;
    }

    public void setSwipeBackListener(SwipeFinishListener swipeBackListener) {
        this.swipeBackListener = swipeBackListener;
    }

    /** Whether swiping is on (the enabled flag). */
    public boolean getSwipeEnabled() {
        return enabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.enabled = swipeEnabled;
    }
}
