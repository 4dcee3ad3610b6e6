/*
 * Lazily computes and stores a hash for a two-variant base from the inner value it wraps, then
 * returns the stored value on later calls.
 */
package app.dispatch2;

import pm.CachedHashable;

public abstract class CachedHashBaseF implements CachedHashable {

    public static final CompanionMarkerA Companion = new CompanionMarkerA(9, 0);
    public Integer cachedHash;

    @Override
    public final int computeHash() {
        Integer num = this.cachedHash;
        if (num != null) {
            return num.intValue();
        }
        int hash;
        // Variant 1 adds 31 and variant 2 adds 62, so an inner hash of 1 gives 32 or 63; any other
        // subclass throws uncached.
        if (this instanceof CachedHashBaseFVariant1) {
            hash = ((CachedHashBaseFVariant1) this).inner.computeHash() + 31;
        } else {
            if (!(this instanceof CachedHashBaseFVariant2)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            hash = ((CachedHashBaseFVariant2) this).inner.computeHash() + 62;
        }
        this.cachedHash = hash;
        return hash;
    }
}
