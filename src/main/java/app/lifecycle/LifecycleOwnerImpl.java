/*
 * Supplies a LifecycleRegistry owned by this object. It is created on the first getLifecycle()
 * call, and that same instance is returned on every later call.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class LifecycleOwnerImpl implements LifecycleOwner {

    public LifecycleRegistry registry;

    @Override
    public final Lifecycle getLifecycle() {
        if (registry == null) {
            registry = new LifecycleRegistry(this);
        }
        return registry;
    }
}
