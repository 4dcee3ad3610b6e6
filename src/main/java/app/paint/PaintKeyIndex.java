/*
 * Assigns Android view ids to string keys, keeping them in an ArrayMap so each key maps to one
 * generated id for the life of this index.
 */
package app.paint;


import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

public final class PaintKeyIndex {
    public final ArrayMap ids = new ArrayMap();

    // Generates an id once per key and reuses it afterwards.
    public final int getKeyId(String str) {
        // A null key returns -1 and is never stored.
        if (str == null) {
            return -1;
        }
        SimpleArrayMap map = this.ids;
        Object id = map.getOrDefault(str, null);
        if (id == null) {
            id = android.view.View.generateViewId();
            map.put(str, id);
        }
        return ((Number) id).intValue();
    }
}
