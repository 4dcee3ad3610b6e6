/*
 * Maps Lifecycle.Event ordinals to case numbers 1 to 5 for ON_START, ON_PAUSE, ON_RESUME, ON_STOP
 * and ON_DESTROY; every other event stays 0.
 */
package app.player;

import androidx.lifecycle.Lifecycle;

// ordinal table used when switching over lifecycle events
public abstract class LifecycleEventMapping {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // Sized from the runtime enum, so every ordinal of the loaded library fits.
        int[] map = new int[Lifecycle.Event.values().length];
        try {
            // A constant missing at runtime raises NoSuchFieldError, which is swallowed so its
            // slot stays 0 and class setup still completes.
            map[Lifecycle.Event.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_STOP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[Lifecycle.Event.ON_DESTROY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
