package app.ads3;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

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
            DefaultScheduler defaultDispatcher = (DefaultScheduler) Dispatchers.getDefault();
            // A new ValueTypeParser is built per call, so every successful call launches again.
            kotlinx.coroutines.BuildersKt.launch(scope, MainDispatcherLoader.dispatcher, kotlinx.coroutines.CoroutineStart.DEFAULT, new ValueTypeParser(this.controller, null));
            return true;
        }
        return false;
    }
}
