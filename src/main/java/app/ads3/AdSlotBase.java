package app.ads3;

import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One ad placement (slot) of a format: whether it is enabled, loading or ready, whether it
 * reloads by itself, and the loaded ads kept for it in the format's store (keyed by slot id).
 * Slots are registered by id so loaders and adapters can find them.
 */
public abstract class AdSlotBase implements AdMarker {
    public static final HashMap<String, AdSlotBase> slots = new HashMap<>();

    public final String id;
    public final AdCache cache;
    public final HashMap<String, Object> store = new HashMap<>();
    public boolean enabled = true;
    public final AtomicBoolean ready = new AtomicBoolean(false);
    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public final AtomicBoolean loading = new AtomicBoolean(false);
    public boolean autoReload;
    public boolean expired;
    public Object loadCallback;
    public Object listener;
    public Timer expireTimer;

    public AdSlotBase(String id, AdCache cache) {
        this.id = id;
        this.cache = cache;
        synchronized (slots) {
            slots.put(id, this);
        }
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setListener(Object listener) {
        this.listener = listener;
    }

    /** Starts a load unless one is running or an ad is ready (force loads again anyway). */
    public void load(boolean force) {
        if (!enabled) {
            return;
        }
        if (!force && (ready.get() || loading.get())) {
            return;
        }
        setup(force);
    }

    /** Marks the slot as loading; the format's loader fills store and calls onLoaded. */
    public void setup(boolean force) {
        loading.set(true);
        expired = false;
    }

    /** Whether the app is in the foreground, as the last onForeground / onBackground said. */
    public boolean foreground = true;

    /** The app came to the foreground: a slot that reloads by itself and holds no ready ad loads again. */
    public void onForeground(boolean fromBackground) {
        foreground = true;
        if (autoReload && !ready.get()) {
            load(false);
        }
    }

    /** The app went to the background; loads already running go on. */
    public void onBackground() {
        foreground = false;
    }

    public final void onLoaded(Object ad) {
        store.put(id, ad);
        loading.set(false);
        loaded.set(true);
        ready.set(true);
    }

    public final void onLoadFailed() {
        loading.set(false);
        ready.set(store.get(id) != null);
    }

    public void stopLoad() {
        loading.set(false);
        Timer timer = expireTimer;
        if (timer != null) {
            timer.cancel();
        }
        expireTimer = null;
    }

    public final void setExpired(boolean value) {
        expired = value;
        if (value) {
            ready.set(false);
        }
    }

    /** Drops what the slot holds; a slot that reloads by itself starts a new load. */
    public static void expireAll(AdSlotBase slot) {
        slot.store.remove(slot.id);
        slot.setExpired(true);
        if (slot.autoReload) {
            slot.load(true);
        }
    }

    public static AdSlotBase forId(String id) {
        synchronized (slots) {
            return slots.get(id);
        }
    }

    /** Suspending form of load: starts the load and returns at once. */
    public final Object loadSuspend(Object unused, kotlin.coroutines.Continuation continuation) {
        load(false);
        return kotlin.Unit.INSTANCE;
    }

    public static Object loadSuspendInternal(AdSlotBase slot, boolean force, kotlin.coroutines.Continuation continuation) {
        slot.load(force);
        return kotlin.Unit.INSTANCE;
    }

    /** Starts a load when nothing is ready and gives back this slot. */
    public final Object awaitLoad(kotlin.coroutines.Continuation continuation) {
        if (!ready.get()) {
            load(false);
        }
        return this;
    }
}
