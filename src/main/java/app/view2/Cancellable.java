/*
 * A single-method contract for stopping work; each implementer decides what cancel() does.
 */
package app.view2;

public interface Cancellable {
    void cancel();
}
