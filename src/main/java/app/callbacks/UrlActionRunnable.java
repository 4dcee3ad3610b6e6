/*
 * Defers a call on an n6_2 target with a URL, choosing among three static n6_2 methods by
 * notificationType when run.
 */
package app.callbacks;

import com.inmobi.media.n6_2;

public final class UrlActionRunnable implements Runnable {
    public final int notificationType;
    public final n6_2 target;
    public final String url;

    public UrlActionRunnable(n6_2 target, String url, int notificationType) {
        this.notificationType = notificationType;
        this.target = target;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // 0 maps to n6_2.b and 1 maps to n6_2.c. Every other value, including negatives, reaches
        // n6_2.a.
        switch (this.notificationType) {
            case 0:
                n6_2.b(this.target, this.url);
                return;
            case 1:
                n6_2.c(this.target, this.url);
                break;
            default:
                n6_2.a(this.target, this.url);
                return;
        }
    }
}
