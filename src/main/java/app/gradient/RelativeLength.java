/*
 * Wraps one float as a relative length; equality requires another RelativeLength, so it never
 * equals a FixedLength holding the same value.
 */
package app.gradient;

import tq.CoroutineScopes;

public final class RelativeLength extends CoroutineScopes {

    public final float value;

    public RelativeLength(float value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeLength)) {
            return false;
        }
        RelativeLength relativeLength = (RelativeLength) obj;
        // Float.compare counts NaN as equal to itself and 0.0f as unequal to -0.0f, agreeing with
        // Float.hashCode below.
        return Float.compare(this.value, relativeLength.value) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "Relative(value=" + this.value + ")";
    }
}
