/*
 * Map that keeps up to capacity entries in a sorted list searched by binary search and spills
 * larger keys into an overflow TreeMap, so the list always holds the smallest keys. Both stores
 * start as immutable empty collections and are replaced by an ArrayList or TreeMap on first write.
 * Each mutation first calls ensureMutable, which throws once immutable is set. Standard Map
 * methods delegate to the internal versions, and entrySet returns a lazily created EntrySetView.
 */
package app.bytes;

import app.views.EntrySetView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SortedArrayMap extends AbstractMap {
    public static final int NONE;
    public final int capacity;
    public volatile EntrySetView entrySetView;
    public boolean immutable;
    public List entries;
    public Map overflow;

    static {
        NONE = 0;
    }

    @Override
    public final int size() {
        return entryCount();
    }

    @Override
    public final Set entrySet() {
        return getEntrySetView();
    }

    public SortedArrayMap(int capacity) {
        this.capacity = capacity;
        this.entries = Collections.emptyList();
        this.overflow = Collections.emptyMap();
    }

    public final void ensureMutable() {
        if (this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    public final void clearAll() {
        ensureMutable();
        if (!this.entries.isEmpty()) {
            this.entries.clear();
        }

        if (!this.overflow.isEmpty()) {
            this.overflow.clear();
        }

    }

    public final int entryCount() {
        return this.entries.size() + this.overflow.size();
    }

    /**
     * The cast means a non-Comparable key throws ClassCastException; the list is searched before
     * the overflow.
     */
    public final boolean containsInternal(Object o) {
        Comparable key = (Comparable) o;
        return this.binarySearch(key) >= 0 || this.overflow.containsKey(key);
    }

    public final Object removeInternal(Object o) {
        this.ensureMutable();
        Comparable key = (Comparable) o;
        int index = this.binarySearch(key);
        // With an empty overflow a miss returns null without consulting the map.
        return index >= 0 ? this.removeAt(index) : (this.overflow.isEmpty() ? null : this.overflow.remove(key));
    }

    /**
     * Removing from the list frees a slot, so the smallest overflow entry moves to the list's end,
     * keeping it sorted and holding the smallest keys.
     */
    public final Object removeAt(int index) {
        this.ensureMutable();
        Object removed = ((SortedEntry) this.entries.remove(index)).value;
        if (!this.overflow.isEmpty()) {
            Iterator iterator = this.overflowMap().entrySet().iterator();
            Map.Entry entry = (Map.Entry) iterator.next();
            this.entries.add(new SortedEntry(this, (Comparable) entry.getKey(), entry.getValue()));
            iterator.remove();
        }
        return removed;
    }

    public final SortedMap overflowMap() {
        this.ensureMutable();
        // Only an empty non-TreeMap is replaced; entries reach the overflow only through this
        // method, so a non-empty overflow is already a TreeMap.
        if (this.overflow.isEmpty() && !(this.overflow instanceof TreeMap)) {
            this.overflow = new TreeMap<>();
        }
        return (SortedMap)this.overflow;
    }

    /**
     * Returns the key's index, or -(insertionPoint + 1) when absent. The last element is checked
     * first, so appending a new largest key costs one compare. Example: for keys 10, 20, 30, key
     * 40 returns -4 (insert at 3) and key 25 ends with low 2, returning -3.
     */
    public final int binarySearch(Comparable key) {
        int low = 0;
        int high = this.entries.size() - 1;
        if (high >= 0) {
            int cmp = key.compareTo(((SortedEntry) this.entries.get(high)).key);
            if (cmp > 0) {
                return -(high + 2);
            }

            if (cmp == 0) {
                return high;
            }
        }

        while(low <= high) {
            int mid = (low + high) / 2;
            int cmp = key.compareTo(((SortedEntry) this.entries.get(mid)).key);
            if (cmp < 0) {
                high = mid - 1;
            } else {
                if (cmp <= 0) {
                    return mid;
                }
                low = mid + 1;
            }
        }

        return -(low + 1);
    }

    public final Set getEntrySetView() {
        // Created on first request; volatile makes the assigned view visible to other threads.
        if (this.entrySetView == null) {
            this.entrySetView = new EntrySetView(this);
        }

        return this.entrySetView;
    }

    @Override
    public final boolean containsKey(Object o) {
        return this.containsInternal(o);
    }

    @Override
    public final Object put(Object o, Object o1) {
        // Keys are cast to EntryKey, so other key types throw ClassCastException.
        return this.putInternal((EntryKey) o, o1);
    }

    @Override
    public final Object get(Object o) {
        return this.lookup(o);
    }

    @Override
    public final Object remove(Object o) {
        return this.removeInternal(o);
    }

    @Override
    public final void clear() {
        this.clearAll();
    }

    public final Object putInternal(Comparable key, Object value) {
        this.ensureMutable();
        int index = this.binarySearch(key);
        if (index >= 0) {
            return ((SortedEntry) this.entries.get(index)).setValue(value);
        } else {
            this.ensureMutable();
            // The first insert replaces the empty placeholder with an ArrayList sized to capacity.
            if (this.entries.isEmpty() && !(this.entries instanceof ArrayList)) {
                this.entries = new ArrayList<>(this.capacity);
            }

            index = -(index + 1);
            // An insertion point at or past capacity means the list is full and the key exceeds
            // all its keys.
            if (index >= this.capacity) {
                return this.overflowMap().put(key, value);
            } else {
                // A full list moves its largest entry to overflow before inserting. Example:
                // capacity 2 with keys 10 and 30; putting 20 moves 30 to overflow and leaves 10,
                // 20.
                if (this.entries.size() == this.capacity) {
                    SortedEntry removed = (SortedEntry) this.entries.remove(this.capacity - 1);
                    this.overflowMap().put(removed.key, removed.value);
                }

                this.entries.add(index, new SortedEntry(this, key, value));
                return null;
            }
        }
    }

    public final Object lookup(Object o) {
        Comparable key = (Comparable) o;
        int index = this.binarySearch(key);
        // A miss in the list falls back to the overflow map.
        return index >= 0 ? ((SortedEntry) this.entries.get(index)).value : this.overflow.get(key);
    }


    public final Iterable overflowEntries() {
        // An empty overflow yields a fixed static iterable instead of the entry set.
        return this.overflow.isEmpty() ? com.android.billingclient.api.a0_2.k : this.overflow.entrySet();
    }
}
