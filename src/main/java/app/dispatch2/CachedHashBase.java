/*
 * Gives a two-variant base class a lazily cached hash: the first computeHash call derives it from
 * the wrapped inner value's hash and stores it, and later calls return the stored number while
 * cachedHash stays set.
 */
package app.dispatch2;

import gl.CompanionMarkerG;
import pm.CachedHashable;

public abstract class CachedHashBase implements CachedHashable {

    public static final CompanionMarkerG Companion = new CompanionMarkerG(23, 0);
    public Integer cachedHash;

    @Override
    public final int computeHash() {
        Integer num = this.cachedHash;
        if (num != null) {
            return num.intValue();
        }
        int hash;
        // Variant 1 adds 31 and variant 2 adds 62 to the inner hash, so an inner hash of 5 gives
        // 36 or 67.
        if (this instanceof CachedHashBaseVariant1) {
            hash = ((CachedHashBaseVariant1) this).inner.computeHash() + 31;
        } else {
            if (!(this instanceof CachedHashBaseVariant2)) {
                // A subclass that is neither variant throws here and caches nothing.
                throw new kotlin.NoWhenBranchMatchedException();
            }
            hash = ((CachedHashBaseVariant2) this).inner.computeHash() + 62;
        }
        this.cachedHash = hash;
        return hash;
    }
}
