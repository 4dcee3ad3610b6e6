/*
 * Caches the hash of the ClassHashHolder class object on first call, so every instance returns the
 * same value within one run regardless of its own state.
 */
package app.dispatch2;

import pm.CachedHashable;

public final class ClassHashHolder implements CachedHashable {

    public Integer cachedHash;

    @Override
    public final int computeHash() {
        Integer num = this.cachedHash;
        if (num != null) {
            return num.intValue();
        }
        int hash = ClassHashHolder.class.hashCode();
        this.cachedHash = hash;
        return hash;
    }
}
