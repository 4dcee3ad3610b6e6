/*
 * A Cancellable whose cancel() does nothing, usable wherever a handle is required but no work
 * needs stopping.
 */
package app.view2;

public final class NoOpCancellable implements Cancellable {
    @Override // app.view2.Cancellable
    public void cancel() {
    }
}
