/*
 * Global-layout callback that detaches a FirstDrawListener from the given view's tree observer.
 */
package androidutil;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DrawListenerRemover
implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FirstDrawListener listener;
    public final View view;

    public DrawListenerRemover(FirstDrawListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    public final void onGlobalLayout() {
        FirstDrawListener firstDrawListener = listener;

        // The observer is fetched from the view at call time instead of being cached, because a
        // view's ViewTreeObserver can be replaced.
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.removeOnDrawListener(firstDrawListener);
    }
}
