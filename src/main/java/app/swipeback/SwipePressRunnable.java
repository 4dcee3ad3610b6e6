package app.swipeback;

import com.x.secret.browser.ui.story.main.widget.SwipeBackLayout;

/**
 * App part of app.dispatch.DispatchRunnable, which stays out as a library merge (README): posted by a
 * SwipeBackLayout on touch down, it ends a press that was held 300 ms without moving.
 */
public final class SwipePressRunnable implements Runnable {
    public final SwipeBackLayout layout;

    public SwipePressRunnable(SwipeBackLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.pressed) {
            layout.pressed = false;
        }
    }
}
