/*
 * Holder for a WeakHashMap, whose entries vanish once their keys are garbage-collected.
 */
package app.model3;

import java.util.WeakHashMap;

public final class WeakCache {

    public final WeakHashMap cache;

    public WeakCache() {
        WeakHashMap weakHashMap = new WeakHashMap<>();
        this.cache = weakHashMap;
    }

}
