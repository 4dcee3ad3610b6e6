/*
 * Sets up the inherited ValueAnimator to run two colour values together, one from the first colour
 * to the second and one the opposite way, and registers an update listener that wraps the given
 * listener.
 */
package app.animation;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

import app.ads3.ProgressAnimator;
import app.listeners.UpdateListener;

public final class ColorPulseAnimator extends ProgressAnimator {
    public int color;

    public ColorPulseAnimator(int i2, int i4, UpdateListener listener) {
        super(0);
        ((ValueAnimator) this.animator).addUpdateListener(new androidx.swiperefreshlayout.widget.b_2(4, this, listener));
        PropertyValuesHolder propertyValuesHolderOfInt = PropertyValuesHolder.ofInt("animate_color", i2, i4);
        // ArgbEvaluator blends each ARGB channel separately; without it ofInt would step through
        // the packed integer and produce unrelated colours between the two ends.
        propertyValuesHolderOfInt.setEvaluator(new ArgbEvaluator());
        PropertyValuesHolder propertyValuesHolderOfInt2 = PropertyValuesHolder.ofInt("animate_color_reverse", i4, i2);
        propertyValuesHolderOfInt2.setEvaluator(new ArgbEvaluator());
        ((ValueAnimator) this.animator).setValues(propertyValuesHolderOfInt, propertyValuesHolderOfInt2);
    }
}
