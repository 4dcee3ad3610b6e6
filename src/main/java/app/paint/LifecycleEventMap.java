/*
 * Builds, once at class load, a table indexed by Lifecycle.Event ordinal that maps ON_DESTROY to 1
 * and every other event to 0.
 */
package app.paint;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] ordinals = new int[Lifecycle.Event.values().length];
        // If ON_DESTROY cannot be resolved, the catch leaves that entry 0 instead of failing class
        // loading.
        try {
            ordinals[Lifecycle.Event.ON_DESTROY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = ordinals;
    }
}
