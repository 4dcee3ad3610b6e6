/*
 * Wraps its own clone of an Android Bundle; the no-argument constructor wraps a new, empty Bundle.
 */
package androidutil;

import android.os.Bundle;

public final class BundleWrapper {
    public static final fd.a_2 logger;
    public final Bundle bundle;

    static {
        logger = fd.a_2.d();
    }

    public BundleWrapper() {
        this(new Bundle());
    }

    public BundleWrapper(Bundle bundle) {
        Object object = bundle.clone();
        this.bundle = (Bundle)object;
    }
}
