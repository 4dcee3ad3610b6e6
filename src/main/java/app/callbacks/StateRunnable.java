/*
 * Runs one of two static v9_2 methods on a stored target: flags 0 calls v9_2.a, and any other
 * value calls v9_2.b.
 */
package app.callbacks;

import com.inmobi.media.v9_2;

public final class StateRunnable implements Runnable {
    public final int flags;
    public final v9_2 target;

    public StateRunnable(v9_2 target, int flags) {
        this.flags = flags;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.flags) {
            case 0:
                v9_2.a(this.target);
                return;
            default:
                v9_2.b(this.target);
                return;
        }
    }
}
