/*
 * Exposes one shared CoreRegistry as a constant, built once when the interface is initialized.
 */
package app.view2;

import app.core3.CoreRegistry;

public interface ActivityLifecycleCallback {
    public static final CoreRegistry sink = new CoreRegistry();
}
