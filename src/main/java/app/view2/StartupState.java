/*
 * Records one instance's creation time and start flags next to two process-wide AtomicBoolean
 * flags that all instances share. temperature is fixed in the constructor from the shared
 * firstColdStart flag.
 */
package app.view2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StartupState {
    public static final AtomicBoolean firstColdStart = new AtomicBoolean(true);
    public static final AtomicBoolean firstLaunch = new AtomicBoolean(true);
    public final long createdAt;
    public long lastStartedAt;
    public final AtomicBoolean resumed;
    public final AtomicBoolean started;
    public final String temperature;

    /**
     * compareAndSet makes the check and the reset one atomic step, so even constructors racing on
     * different threads produce exactly one Cold instance per process.
     */
    public StartupState(long createdAt) {
        this.createdAt = createdAt;
        // lastStartedAt starts at -1 and started at false, while resumed starts true.
        this.lastStartedAt = -1L;
        this.started = new AtomicBoolean(false);
        // Only the first instance in the process reports a cold start.
        this.temperature = firstColdStart.compareAndSet(true, false) ? "Cold" : "Cool";
        this.resumed = new AtomicBoolean(true);
    }
}
