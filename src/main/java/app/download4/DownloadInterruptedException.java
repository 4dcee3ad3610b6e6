/*
 * One shared IOException instance for reporting a download interrupt.
 */
package app.download4;

import java.io.IOException;

public final class DownloadInterruptedException extends IOException
{
    public static final DownloadInterruptedException INSTANCE;

    static {
        INSTANCE = new DownloadInterruptedException();
    }

    public DownloadInterruptedException() {
        super("Interrupted");
    }

    @Override
    public final void printStackTrace() {
        // Calling printStackTrace on it throws IllegalAccessError, so callers must not print it.
        throw new IllegalAccessError("Stack is ignored for signal");
    }
}
