/*
 * Caches a hash for a five-variant base: the first computeHash call adds a per-variant offset to
 * the wrapped inner value's hash and stores the sum, and later calls return it while cachedHash
 * stays set.
 */
package app.dispatch2;

import pm.CachedHashable;

public abstract class CachedHashBaseC implements CachedHashable {

    public static final CompanionMarkerD Companion = new CompanionMarkerD(0, 0);
    public Integer cachedHash;

    @Override
    public final int computeHash() {
        Integer num = this.cachedHash;
        if (num != null) {
            return num.intValue();
        }
        int hash;
        // Offsets step by 31 in branch order, from 31 to 155; with an inner hash of 100, variant 3
        // yields 193 and variant 5 yields 255.
        if (this instanceof CachedHashBaseCVariant1) {
            hash = ((CachedHashBaseCVariant1) this).inner.computeHash() + 31;
        } else if (this instanceof CachedHashBaseCVariant2) {
            hash = ((CachedHashBaseCVariant2) this).inner.computeHash() + 62;
        } else if (this instanceof CachedHashBaseCVariant3) {
            hash = ((CachedHashBaseCVariant3) this).inner.computeHash() + 93;
        } else if (this instanceof CachedHashBaseCVariant4) {
            hash = ((CachedHashBaseCVariant4) this).inner.computeHash() + 124;
        } else {
            if (!(this instanceof CachedHashBaseCVariant5)) {
                // Only a subclass outside the five variants reaches this throw, which leaves the
                // cache empty.
                throw new kotlin.NoWhenBranchMatchedException();
            }
            hash = ((CachedHashBaseCVariant5) this).inner.computeHash() + 155;
        }
        this.cachedHash = hash;
        return hash;
    }
}
