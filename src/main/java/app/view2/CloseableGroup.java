/*
 * Closes a list of CloseableResource items together, then empties the list and marks the group
 * closed. A second close() finds the list empty and only sets the flag again.
 */
package app.view2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public final class CloseableGroup implements CloseableResource {
    public final ArrayList closeables = new ArrayList();
    public boolean closed;

    @Override // app.view2.CloseableResource, java.lang.AutoCloseable, java.io.Closeable
    public void close() throws IOException {
        // If any close() throws, the loop stops there: later items stay open, the list keeps every
        // item, and closed stays false.
        Iterator it = this.closeables.iterator();
        while (it.hasNext()) {
            ((CloseableResource) it.next()).close();
        }
        this.closeables.clear();
        this.closed = true;
    }
}
