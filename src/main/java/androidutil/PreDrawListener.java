/*
 * One-shot pre-draw hook that posts two actions to the main thread the first time the watched view
 * is about to draw, and then detaches itself.
 */
package androidutil;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicReference;

public final class PreDrawListener
implements ViewTreeObserver.OnPreDrawListener {
    public final Runnable action;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable secondAction;
    public final AtomicReference viewRef;

    public PreDrawListener(View view, Runnable action, Runnable secondAction) {
        this.viewRef = new AtomicReference(view);
        this.action = action;
        this.secondAction = secondAction;
    }

    public final boolean onPreDraw() {
        // getAndSet reads and clears the view atomically, so at most one call gets past this
        // check.
        View view = (View)this.viewRef.getAndSet(null);
        if (view == null) {
            // already triggered

            return true;
        }

        view.getViewTreeObserver().removeOnPreDrawListener(this);

        Handler handler2 = this.handler;
        // Both actions go to the main looper. secondAction is put at the front of the queue, so it
        // runs before action even though it is posted after it.
        handler2.post(this.action);

        handler2.postAtFrontOfQueue(this.secondAction);

        // Returning true, on the first call and on repeat calls alike, lets the draw go ahead.
        return true;
    }
}
