/*
 * Merges AutoCloseable and Closeable into one type and offers NO_OP, a shared instance whose
 * close() does nothing.
 */
package app.view2;

import java.io.Closeable;

public interface CloseableResource extends AutoCloseable, Closeable {
    public static final NoOpCloseable NO_OP = new NoOpCloseable();
}
