/*
 * Wraps one float as a fixed length with value equality and a matching hash, printing as
 * Fixed(value=...).
 */
package app.gradient;

import tq.CoroutineScopes;

public final class FixedLength extends CoroutineScopes {

    public final float value;

    public FixedLength(float value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedLength)) {
            return false;
        }
        FixedLength fixedLength = (FixedLength) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // which keeps equals consistent with Float.hashCode.
        return Float.compare(this.value, fixedLength.value) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "Fixed(value=" + this.value + ")";
    }
}
