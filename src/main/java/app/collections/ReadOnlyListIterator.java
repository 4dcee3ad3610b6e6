/*
 * Bidirectional cursor over a ReadOnlyList that only reads: add and set always throw. Movement
 * uses the index inherited from IndexedIterator, which marks the gap before the next element, so
 * nextIndex returns it unchanged and previousIndex returns it minus one.
 */
package app.collections;

import java.util.ListIterator;
import java.util.NoSuchElementException;

import app.iteration.IndexedIterator;

public final class ReadOnlyListIterator extends IndexedIterator implements ListIterator {

    public final ReadOnlyList list;

    public ReadOnlyListIterator(ReadOnlyList list, int index) {
        super(list, 6);
        this.list = list;
        ReadOnlyList.Companion companion = ReadOnlyList.Companion;
        int size = list.size();
        companion.getClass();
        // The start index is checked against the current list size before it is stored, so a bad
        // start position fails when the iterator is built.
        ReadOnlyList.Companion.checkPositionIndex(index, size);
        this.index = index;
    }

    @Override
    public final void add(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean hasPrevious() {
        return index > 0;
    }

    @Override
    public final int nextIndex() {
        return index;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Pre-decrement: with index 3 this reads element 2 and leaves index at 2.
        return list.get(--index);
    }

    @Override
    public final int previousIndex() {
        return index - 1;
    }

    @Override
    public final void set(Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
