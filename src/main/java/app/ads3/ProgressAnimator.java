/*
 * Base for progress animators that builds a ValueAnimator with a linear interpolator and a 3000 ms
 * duration. Subclasses override onProgress, which does nothing here.
 */
package app.ads3;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public abstract class ProgressAnimator {

    public Object animator;

    public ProgressAnimator(int value) {
        ValueAnimator valueAnimator = new ValueAnimator();
        this.animator = valueAnimator;
        valueAnimator.setDuration(3000L);
        ((ValueAnimator) this.animator).setInterpolator(new LinearInterpolator());
    }

    public void onProgress(int progress, int totalDuration) {
    }
}
