/*
 * Defers a call that carries one byte. run() casts the stored target to the type its
 * notificationType implies and hands it the byte.
 */
package app.callbacks;

import com.inmobi.media.n0_2;
import com.inmobi.media.n0_2$c;
import com.inmobi.media.vd_2;

public final class ByteActionRunnable implements Runnable {
    public final int notificationType;
    public final byte b;
    public final Object target;

    public ByteActionRunnable(Object target, byte b, int notificationType) {
        this.notificationType = notificationType;
        this.b = b;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 needs an n0_2 target and every other type needs a vd_2 target. A mismatched pair
        // fails with ClassCastException only when run() executes, not at construction.
        switch (this.notificationType) {
            case 0:
                n0_2$c.a((n0_2) this.target, this.b);
                return;
            default:
                vd_2.a((vd_2) this.target, this.b);
                return;
        }
    }
}
