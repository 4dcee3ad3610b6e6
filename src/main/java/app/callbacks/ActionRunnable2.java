/*
 * Captures a target, URL, flag and listener so that a later run() can pass them unchanged to one
 * of two static methods on m2_2. notificationType is fixed at construction and picks which one.
 */
package app.callbacks;

import com.inmobi.media.l5_2;
import com.inmobi.media.m2_2;
import com.inmobi.media.z1_2;

public final class ActionRunnable2 implements Runnable {
    public final boolean flag;
    public final z1_2 listener;
    public final int notificationType;
    public final l5_2 target;
    public final String url;

    public ActionRunnable2(l5_2 target, String url, boolean flag, z1_2 listener, int notificationType) {
        this.notificationType = notificationType;
        this.target = target;
        this.url = url;
        this.flag = flag;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 selects m2_2.b. Every other value, negative or positive, falls through to m2_2.a,
        // so any new type code takes that path.
        switch (this.notificationType) {
            case 0:
                m2_2.b(this.target, this.url, this.flag, this.listener);
                return;
            default:
                m2_2.a(this.target, this.url, this.flag, this.listener);
                return;
        }
    }
}
