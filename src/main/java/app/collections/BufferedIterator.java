/*
 * Lazy iterator base. Subclasses produce one element at a time in computeNext by storing it in
 * value and setting state, and hasNext and next run the state machine around that call. next hands
 * out value and resets state to NotReady, so the following hasNext computes again.
 */
package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.markers.IteratorMarker;

public abstract class BufferedIterator implements Iterator, IteratorMarker {

    public Object value;
    public IteratorState state = IteratorState.NotReady;

    @Override
    public final boolean hasNext() {
        if (state == IteratorState.Failed) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        int ordinal = state.ordinal();
        if (ordinal != 0) {
            if (ordinal != 2) {
                // Failed is set before computeNext, so if computeNext throws or never changes
                // state, the next hasNext call throws at the check above.
                state = IteratorState.Failed;
                computeNext();
                return state == IteratorState.Ready;
            }
            return false;
        }
        return true;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        state = IteratorState.NotReady;
        return value;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public abstract void computeNext();
}
