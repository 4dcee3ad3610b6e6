/*
 * Copies the three counts in metrics onto a Firebase Performance trace under the names _fr_tot,
 * _fr_slo and _fr_fzn. Any count that is zero or negative is skipped.
 */
package androidutil;

import com.google.firebase.perf.metrics.Trace;

public abstract class TraceUtils {
    public static final fd.a_2 LOGGER;

    static {
        LOGGER = fd.a_2.d();
    }

    public static void putFrameMetrics(Trace trace, gd.c_2 metrics) {
        // a, b and c feed the three metric names in that order, and n is reused for each.
        int n = metrics.a;
        if (n > 0) {
            trace.putMetric("_fr_tot", n);
        }
        if ((n = metrics.b) > 0) {
            trace.putMetric("_fr_slo", n);
        }
        if ((n = metrics.c) > 0) {
            trace.putMetric("_fr_fzn", n);
        }

        String name = trace.w;
        fd.a_2 logger = LOGGER;
        logger.a();
    }
}
