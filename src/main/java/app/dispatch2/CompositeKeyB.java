/*
 * Hash key made of one resource key and two KeyPartC values, whose hash is the sum of their hashes
 * with nulls counted as zero, computed once and cached.
 */
package app.dispatch2;

import app.loader.ResourceKey;
import pm.CachedHashable;

public final class CompositeKeyB implements CachedHashable {
    public final ResourceKey first;
    public final KeyPartC second;
    public final KeyPartC third;
    public Integer cachedHash;

    public CompositeKeyB(ResourceKey resourceKey, KeyPartC keyPartC, KeyPartC keyPartC2) {
        this.first = resourceKey;
        this.second = keyPartC;
        this.third = keyPartC2;
    }

    /**
     * The sum does not depend on order, so swapping second and third leaves the hash unchanged;
     * hashes 4, 2 and a null third give 6.
     */
    @Override
    public final int computeHash() {
        Integer num = this.cachedHash;
        if (num != null) {
            return num.intValue();
        }
        ResourceKey resourceKey = this.first;
        int hash = (resourceKey != null ? resourceKey.hashCode() : 0) + 0;
        KeyPartC keyPartC = this.second;
        int withSecond = hash + (keyPartC != null ? keyPartC.computeHash() : 0);
        KeyPartC keyPartC2 = this.third;
        int withThird = withSecond + (keyPartC2 != null ? keyPartC2.computeHash() : 0);
        this.cachedHash = withThird;
        return withThird;
    }
}
