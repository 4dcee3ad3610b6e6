package app.ads3;

import coroutine.Dispatchers;
import coroutine.GlobalScope;
import dispatch.MainDispatcherLoader;
import scheduling.DefaultScheduler;

/** Launches the slot's coroutine on the main dispatcher once the slot is enabled and ready. */
public final class AdStarter {

    public final AdSlotBase controller;

    public AdStarter(AdSlotBase controller) {
        this.controller = controller;
    }

    /**
     * If the controller is enabled and ready, the coroutine is launched
     * and {@code true} is returned.
     */
    public final boolean startIfReady() {
        AdSlotBase controller = this.controller;
        // Both flags must be set at call time; if either is off, nothing is launched and false is
        // returned.
        if (controller.enabled && controller.ready) {
            GlobalScope scope = GlobalScope.INSTANCE;
            DefaultScheduler defaultDispatcher = Dispatchers.Default;
            // A new ValueTypeParser is built per call, so every successful call launches again.
            com.bumptech.glide.c_2.X(scope, MainDispatcherLoader.dispatcher, 0, new ValueTypeParser(this.controller, null), 2);
            return true;
        }
        return false;
    }
}
