/*
 * Holds the arguments for one m2_2.a call (URL, header map, forced flag, target and listener) and
 * makes that call when run.
 */
package app.callbacks;

import com.inmobi.media.l5_2;
import com.inmobi.media.m2_2;
import com.inmobi.media.z1_2;

import java.util.Map;

public final class HeaderLoadRunnable implements Runnable {
    public final boolean forced;
    public final Map headers;
    public final Object listener;
    public final Object target;
    public final Object url;

    public HeaderLoadRunnable(String url, Map headers, boolean forced, l5_2 target, z1_2 listener) {
        this.url = url;
        this.headers = headers;
        this.forced = forced;
        this.target = target;
        this.listener = listener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The fields are typed Object, but only the constructor assigns them, from String, l5_2
        // and z1_2 parameters, so these casts cannot fail.
        m2_2.a((String) this.url, this.headers, this.forced, (l5_2) this.target, (z1_2) this.listener);
    }
}
