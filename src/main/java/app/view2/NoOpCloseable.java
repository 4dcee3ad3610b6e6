/*
 * A CloseableResource whose close() does nothing; its declaration drops the IOException clause, so
 * callers holding this exact type need no catch.
 */
package app.view2;

public final class NoOpCloseable implements CloseableResource {
    @Override // app.view2.CloseableResource, java.lang.AutoCloseable, java.io.Closeable
    public void close() {
    }
}
