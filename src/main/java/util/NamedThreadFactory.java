package util;

import java.util.concurrent.ThreadFactory;

/**
 * a thread factory that gives its threads a custom name.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    /**
     * constructs a thread factory whose threads all get the given name and are not daemons.
     */
    public NamedThreadFactory(String name) {
        this.name = name;
        daemon = false;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Every thread gets the same name, and daemon is always false, so these threads keep the
        // JVM running.
        Thread thread = new Thread(r, name);
        thread.setDaemon(daemon);
        return thread;
    }
}
