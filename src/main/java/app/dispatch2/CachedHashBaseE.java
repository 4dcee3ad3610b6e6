/*
 * Derives a hash for a two-variant base from the wrapped inner value on first use and stores it,
 * so later calls return the stored number.
 */
package app.dispatch2;

import pm.CachedHashable;

public abstract class CachedHashBaseE implements CachedHashable {

    public static final CompanionMarkerD Companion = new CompanionMarkerD(29, 0);
    public Integer cachedHash;

    @Override
    public final int computeHash() {
        Integer num = this.cachedHash;
        if (num != null) {
            return num.intValue();
        }
        int hash;
        // The offset depends on the variant, 31 or 62; an inner hash of 7 becomes 38 or 69, and
        // any other subclass throws.
        if (this instanceof CachedHashBaseEVariant1) {
            hash = ((CachedHashBaseEVariant1) this).inner.computeHash() + 31;
        } else {
            if (!(this instanceof CachedHashBaseEVariant2)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            hash = ((CachedHashBaseEVariant2) this).inner.computeHash() + 62;
        }
        this.cachedHash = hash;
        return hash;
    }
}
