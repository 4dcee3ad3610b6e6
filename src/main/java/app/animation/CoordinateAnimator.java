/*
 * Animates one integer x coordinate on the inherited ValueAnimator, sending each update through a
 * CoordinateUpdateListener built from this animator and the given callback.
 */
package app.animation;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.ads3.ProgressAnimator;

public final class CoordinateAnimator extends ProgressAnimator {
    public CoordinateAnimator(AnimationUpdateListener callback) {
        super(0);
        ((ValueAnimator) this.animator).addUpdateListener(new CoordinateUpdateListener(this, callback));
    }

    /**
     * Each call replaces every value holder with a single range from i2 to i4, so a previous range
     * is discarded.
     */
    @Override // app.ads3.ProgressAnimator
    public final void onProgress(int i2, int i4) {
        ((ValueAnimator) this.animator).setValues(PropertyValuesHolder.ofInt("animate_coordinate_x", i2, i4));
    }
}
