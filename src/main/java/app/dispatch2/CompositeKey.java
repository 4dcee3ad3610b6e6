/*
 * Builds a hash key from two resource keys and three key parts; computeHash sums their hashes
 * once, counting each null part as zero, and caches the total.
 */
package app.dispatch2;

import app.loader.ResourceKey;
import pm.CachedHashable;

public final class CompositeKey implements CachedHashable {
    public static final CompanionMarkerF Companion = new CompanionMarkerF(0, 0);
    public final ResourceKey first;
    public final KeyPartA second;
    /**
     * Null until the first computeHash call; the five parts are final, so the cached sum stays in
     * step with them unless this field is set elsewhere.
     */
    public Integer cachedHash;
    public final ResourceKey third;
    public final KeyPartB fourth;
    public final KeyPartB fifth;

    public CompositeKey(ResourceKey resourceKey, KeyPartA keyPartA, ResourceKey resourceKey2, KeyPartB keyPartB, KeyPartB keyPartB2) {
        this.first = resourceKey;
        this.second = keyPartA;
        this.third = resourceKey2;
        this.fourth = keyPartB;
        this.fifth = keyPartB2;
    }

    /**
     * Resource keys contribute hashCode and key parts contribute computeHash. Plain addition
     * ignores position, so swapping first and third gives the same hash, and sums past
     * Integer.MAX_VALUE wrap around. Example: first hashing to 7, second to 3 and the rest null
     * yields 10.
     */
    @Override
    public final int computeHash() {
        Integer num = this.cachedHash;
        if (num != null) {
            return num.intValue();
        }
        ResourceKey resourceKey = this.first;
        int hash = (resourceKey != null ? resourceKey.hashCode() : 0) + 0;
        KeyPartA keyPartA = this.second;
        int withSecond = hash + (keyPartA != null ? keyPartA.computeHash() : 0);
        ResourceKey resourceKey2 = this.third;
        int withThird = withSecond + (resourceKey2 != null ? resourceKey2.hashCode() : 0);
        KeyPartB keyPartB = this.fourth;
        int withFourth = withThird + (keyPartB != null ? keyPartB.computeHash() : 0);
        KeyPartB keyPartB2 = this.fifth;
        int withFifth = withFourth + (keyPartB2 != null ? keyPartB2.computeHash() : 0);
        this.cachedHash = withFifth;
        return withFifth;
    }
}
