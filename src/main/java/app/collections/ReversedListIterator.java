/*
 * Presents a list in reverse by driving the delegate's iterator backwards. next and previous are
 * swapped with each other, as are hasNext and hasPrevious, and indexes are mirrored through
 * lastIndex. remove and set act on the element the delegate last returned, which is also the one
 * this iterator last returned.
 */
package app.collections;

import java.util.ListIterator;

import app.markers.IteratorMarker;

public final class ReversedListIterator implements ListIterator, IteratorMarker {

    public final ReversedList list;
    public final ListIterator iterator;

    public ReversedListIterator(ReversedList list, int index) {
        this.list = list;
        // The start position is converted from reversed to forward, so reversed position 0 starts
        // the delegate at its end.
        this.iterator = list.delegate.listIterator(ReversedIndexes.reversedPositionIndex(index, list));
    }

    @Override
    public final void add(Object o) {
        ListIterator iter = iterator;
        iter.add(o);
        // Stepping back over the inserted element keeps it behind the reversed cursor: the
        // following next is unaffected and previous returns the new element.
        iter.previous();
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasPrevious();
    }

    @Override
    public final boolean hasPrevious() {
        return iterator.hasNext();
    }

    @Override
    public final Object next() {
        return iterator.previous();
    }

    @Override
    public final int nextIndex() {
        int prev = iterator.previousIndex();
        // With lastIndex 4 and the delegate cursor at the end (previousIndex 4), the reversed
        // nextIndex is 0.
        return ListUtils2.lastIndex(list) - prev;
    }

    @Override
    public final Object previous() {
        return iterator.next();
    }

    @Override
    public final int previousIndex() {
        int next = iterator.nextIndex();
        return ListUtils2.lastIndex(list) - next;
    }

    @Override
    public final void remove() {
        iterator.remove();
    }

    @Override
    public final void set(Object o) {
        iterator.set(o);
    }
}
