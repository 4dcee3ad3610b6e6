package app.paint;

import java.util.WeakHashMap;

import j0.f_2;
import j0.l_2;
import s1.b1_2;
import s1.k0_2;

public final class PaintKeyIndex {
    public final f_2 ids = new f_2();

    // Generates an id once per key and reuses it afterwards.
    public final int getKeyId(String str) {
        // A null key returns -1 without creating or storing an id.
        if (str == null) {
            return -1;
        }
        l_2 map = this.ids;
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
