/*
 * Wraps one float radius with value equality, a matching hash and a Fixed(value=...) string form.
 */
package app.gradient;

import app.cloud.ViewModelHost;

public final class FixedRadius extends ViewModelHost {

    public final float radius;

    public FixedRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FixedRadius)) {
            return false;
        }
        FixedRadius fixedRadius = (FixedRadius) obj;
        // Float.compare makes two NaN radii equal and separates 0.0f from -0.0f, matching how
        // Float.hashCode hashes them.
        return Float.compare(this.radius, fixedRadius.radius) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.radius);
    }

    @Override
    public final String toString() {
        return "Fixed(value=" + this.radius + ")";
    }
}
