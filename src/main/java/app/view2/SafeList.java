/*
 * Keeps a list of distinct non-null objects that may change while SafeListIterator walks it. While
 * iterationDepth is above 0, removals and clears null out slots instead of shifting them,
 * hasPendingNulls records that nulls remain, and the last iterator to finish removes those nulls.
 */
package app.view2;

import java.util.ArrayList;
import java.util.Iterator;

public final class SafeList implements Iterable {
    public int iterationDepth;
    public boolean hasPendingNulls;
    public final ArrayList items = new ArrayList();

    /**
     * Nulls and objects already present (by equals()) are ignored, so each item appears at most
     * once.
     */
    public void add(Object obj) {
        if (obj == null) {
            return;
        }
        ArrayList arrayList = this.items;
        if (arrayList.contains(obj)) {
            return;
        }
        arrayList.add(obj);
    }

    public void clear() {
        if (this.iterationDepth == 0) {
            this.items.clear();
            return;
        }
        // During iteration, slots are nulled so that indices held by open iterators stay valid.
        // For example, three items at depth 1 become three nulls and set the pending flag, while
        // zero items with no earlier flag leave it false.
        ArrayList arrayList = this.items;
        int size = arrayList.size();
        boolean hadPending = this.hasPendingNulls;
        boolean pending = true;
        boolean nonEmpty = size != 0;
        if (!hadPending && !nonEmpty) {
            pending = false;
        }
        this.hasPendingNulls = pending;
        for (int i = 0; i < size; i++) {
            arrayList.set(i, null);
        }
    }

    public void remove(Object obj) {
        if (obj == null) {
            return;
        }
        ArrayList arrayList = this.items;
        int indexOf = arrayList.indexOf(obj);
        if (indexOf == -1) {
            return;
        }
        // Nulling instead of removing keeps later items from sliding into positions an iterator
        // has already passed.
        if (this.iterationDepth != 0) {
            this.hasPendingNulls = true;
            arrayList.set(indexOf, null);
        } else {
            arrayList.remove(indexOf);
        }
    }

    @Override // java.lang.Iterable
    public Iterator iterator() {
        return new SafeListIterator(this);
    }
}
