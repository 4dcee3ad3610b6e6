package app.paint;

import java.util.WeakHashMap;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import s1.b1_2;
import s1.k0_2;

public final class PaintKeyIndex {
    public final ArrayMap ids = new ArrayMap();

    // Generates an id once per key and reuses it afterwards.
    public final int getKeyId(String str) {
        // A null key returns -1 without creating or storing an id.
        if (str == null) {
            return -1;
        }
        SimpleArrayMap map = this.ids;
        Object id = map.getOrDefault(str, null);
        if (id == null) {
            WeakHashMap weakMap = b1_2.a;
            id = k0_2.a();
            map.put(str, id);
        }
        // Stored ids must be Number instances, or this cast fails.
        return ((Number) id).intValue();
    }
}
