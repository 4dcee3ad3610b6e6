/*
 * Builds a table from each Lifecycle.Event ordinal to a fixed case number, 1 for ON_CREATE through
 * 6 for ON_DESTROY. A switch can then use those numbers instead of ordinals that could shift if
 * the enum changes.
 */
package app.lifecycle;

import androidx.lifecycle.Lifecycle;

public abstract class EventSwitchMapOne {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        // The array is sized by values() when the class initializes. Any event not set below, such
        // as ON_ANY, keeps 0, which matches no case.
        int[] mapping = new int[Lifecycle.Event.values().length];
        try {
            // Each store sits in its own try, so a constant missing from the Lifecycle.Event
            // loaded at runtime just leaves its slot at 0 instead of failing class initialization.
            mapping[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle.Event.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[Lifecycle.Event.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = mapping;
    }
}
