/*
 * Walks a SafeList that may change mid-walk. It fixes the end at the size seen at creation, skips
 * nulled slots, and on finishing lowers the list's iterationDepth so the last iterator out can
 * compact away the nulls.
 */
package app.view2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SafeListIterator implements Iterator {
    public int cursor;
    public boolean released;
    public final SafeList list;
    public final int total;

    public SafeListIterator(SafeList safeList) {
        this.list = safeList;
        // Raising the depth makes SafeList null out slots rather than shift them while this
        // iterator is open. Items added afterwards land at or past total and are not visited.
        safeList.iterationDepth++;
        this.total = safeList.items.size();
    }

    // Ends the iteration once and compacts nulls left by removals made while iterating.
    public final void release() {
        if (this.released) {
            return;
        }
        this.released = true;
        SafeList safeList = this.list;
        int depth = safeList.iterationDepth - 1;
        safeList.iterationDepth = depth;
        // Only the outermost iterator compacts, and only when nulls were left; nested iterators
        // just lower the depth.
        if (depth > 0 || !safeList.hasPendingNulls) {
            return;
        }
        safeList.hasPendingNulls = false;
        ArrayList arrayList = safeList.items;
        // Walking from the end keeps lower indices valid during removal. For example, [A, null, B,
        // null] drops index 3, then index 1, leaving [A, B].
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            if (arrayList.get(size) == null) {
                arrayList.remove(size);
            }
        }
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        int index = this.cursor;
        // Scans ahead without moving cursor, so repeated hasNext() calls give the same answer.
        while (index < this.total && this.list.items.get(index) == null) {
            index++;
        }
        if (index < this.total) {
            return true;
        }
        // Release happens only here or in next() past the end. Until then, SafeList keeps nulling
        // slots instead of removing them.
        release();
        return false;
    }

    @Override // java.util.Iterator
    public Object next() {
        // Skips nulled slots before reading, so next() works even without a preceding hasNext().
        while (true) {
            int index = this.cursor;
            SafeList safeList = this.list;
            if (index >= this.total || safeList.items.get(index) != null) {
                break;
            }
            this.cursor++;
        }
        int current = this.cursor;
        if (current >= this.total) {
            release();
            throw new NoSuchElementException();
        }
        this.cursor = current + 1;
        return this.list.items.get(current);
    }

    @Override // java.util.Iterator
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
