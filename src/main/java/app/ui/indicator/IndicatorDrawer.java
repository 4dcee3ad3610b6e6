/*
 * Base for indicator drawers that also carry an animation value. Subclasses such as
 * MultiColorIndicatorDrawer cast animationValue to the concrete type they expect, so it must be
 * set before drawing.
 */
package app.ui.indicator;

import android.graphics.Paint;

import com.x.secret.browser.ui.download.widget.indicator.RectIndicator;

import app.values.CoroutineScopes;

public abstract class IndicatorDrawer extends BaseRectIndicator {

    public CoroutineScopes animationValue;

    public IndicatorDrawer(Paint paint, int normalColor, int selectedColor, int width, int height, float radius, RectIndicator indicator) {
        super(paint, normalColor, selectedColor, width, height, radius, indicator);
    }
}
