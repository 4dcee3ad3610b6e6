/*
 * Computes a two-variant base's hash once from the wrapped inner value and keeps it in cachedHash,
 * so repeat calls skip the inner computeHash.
 */
package app.dispatch2;

import pm.CachedHashable;

public abstract class CachedHashBaseD implements CachedHashable {

    public static final CompanionMarkerC Companion = new CompanionMarkerC(18, 0);
    public Integer cachedHash;

    @Override
    public final int computeHash() {
        Integer num = this.cachedHash;
        if (num != null) {
            return num.intValue();
        }
        int hash;
        // Variant 1 adds 31, variant 2 adds 62; an inner hash of 10 becomes 41 or 72, and any
        // other subclass throws before caching.
        if (this instanceof CachedHashBaseDVariant1) {
            hash = ((CachedHashBaseDVariant1) this).inner.computeHash() + 31;
        } else {
            if (!(this instanceof CachedHashBaseDVariant2)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            hash = ((CachedHashBaseDVariant2) this).inner.computeHash() + 62;
        }
        this.cachedHash = hash;
        return hash;
    }
}
