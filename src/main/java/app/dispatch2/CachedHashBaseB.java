/*
 * Caches a hash for a two-variant base, computed on the first call from the wrapped inner value's
 * computeHash and reused afterwards while cachedHash stays set.
 */
package app.dispatch2;

import pm.CachedHashable;

public abstract class CachedHashBaseB implements CachedHashable {

    public static final CompanionMarkerE Companion = new CompanionMarkerE(18, 0);
    public Integer cachedHash;

    @Override
    public final int computeHash() {
        Integer num = this.cachedHash;
        if (num != null) {
            return num.intValue();
        }
        int hash;
        // Offsets 31 and 62 keep the variants apart: inner hash 0 yields 31 for variant 1 and 62
        // for variant 2.
        if (this instanceof CachedHashBaseBVariant1) {
            hash = ((CachedHashBaseBVariant1) this).inner.computeHash() + 31;
        } else {
            if (!(this instanceof CachedHashBaseBVariant2)) {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            hash = ((CachedHashBaseBVariant2) this).inner.computeHash() + 62;
        }
        this.cachedHash = hash;
        return hash;
    }
}
