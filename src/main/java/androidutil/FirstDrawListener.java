/*
 * Runs an action once on the main thread after the watched view is first drawn. The view held in
 * the AtomicReference is the once-only flag: the first onDraw takes it and leaves null behind.
 * Detaching the listener is left to a DrawListenerRemover on a later layout.
 */
package androidutil;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicReference;

public final class FirstDrawListener
implements ViewTreeObserver.OnDrawListener {
    public final Runnable action;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicReference viewRef;

    public FirstDrawListener(View view, Runnable action) {
        this.viewRef = new AtomicReference(view);
        this.action = action;
    }

    public final void onDraw() {
        // getAndSet checks and clears in one atomic step, so two racing calls still produce only
        // one run.
        View view = (View)this.viewRef.getAndSet(null);
        if (view == null) {
            // already executed
            return;
        }

        // remove this listener on the next layout, then run the action ahead of queued messages
        view.getViewTreeObserver().addOnGlobalLayoutListener(new DrawListenerRemover(this, view));

        this.handler.postAtFrontOfQueue(this.action);
    }
}
