/*
 * Keeps OrderedEntry objects in a lazily created list sorted by their key order. Entries are
 * placed by insertSorted, addAll merges another list through it, and toString prints one entry per
 * line.
 */
package app.model2;

import java.util.ArrayList;
import java.util.Iterator;

import app.entries.OrderedEntry;

public final class EntryList {
    /**
     * Only the no-argument constructor sets this, always to 1, so toString always takes the
     * entry-listing branch.
     */
    public final int mode;
    public ArrayList entries;

    public EntryList() {
        mode = 1;
        entries = null;
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 1: {
                String str;
                if (this.entries == null) {
                    // With no entries yet, toString gives an empty string rather than "null".
                    str = "";
                } else {
                    StringBuilder sb = new StringBuilder();
                    Iterator it = ((ArrayList) this.entries).iterator();
                    while (it.hasNext()) {
                        OrderedEntry entry = (OrderedEntry) it.next();
                        sb.append(entry.toString());
                        sb.append('\n');
                    }
                    str = sb.toString();
                }
                return str;
            }
            default:
                return super.toString();
        }
    }

    // Keeps the entries ordered by ascending key order.
    public final void insertSorted(OrderedEntry entry) {
        if (this.entries == null) {
            this.entries = new ArrayList();
        }
        for (int i = 0; i < ((ArrayList) this.entries).size(); i++) {
            int pos = ((OrderedEntry) ((ArrayList) this.entries).get(i)).key.order;
            // The strict comparison places a new entry after any entries with equal order. For
            // example, inserting order 3 into orders 1, 3, 3, 5 puts it at index 3, just before 5.
            if (pos > entry.key.order) {
                ((ArrayList) this.entries).add(i, entry);
                return;
            }
        }
        ((ArrayList) this.entries).add(entry);
    }

    /**
     * Merges by inserting entries one at a time, so the result stays sorted. The entry objects
     * themselves are shared with the source list, not copied.
     */
    public final void addAll(EntryList entryList) {
        OrderedEntry entry;
        if (entryList.entries == null) {
            return;
        }
        if (this.entries == null) {
            // Sizes the new list to the source's entry count, because at least that many entries
            // will be added.
            this.entries = new ArrayList(entryList.entries.size());
        }
        Iterator it = entryList.entries.iterator();
        while (it.hasNext()) {
            entry = (OrderedEntry) it.next();
            insertSorted(entry);
        }
    }
}
