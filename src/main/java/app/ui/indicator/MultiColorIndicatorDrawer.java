/*
 * Indicator drawer with two animation styles selected by style. Style 0 draws the dot in the
 * normal colour, then repaints the current and next dots with two animated colours from an
 * AnimatedOffset. Any other style draws the dot normally, then paints a selected-colour rectangle
 * at an animated x position from an AnimatedPosition, so the highlight can move between dots.
 * animationValue must hold the type matching the style, or the cast throws ClassCastException.
 */
package app.ui.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.x.secret.browser.ui.download.widget.indicator.RectIndicator;

import app.animation.AnimatedOffset;
import app.animation.AnimatedPosition;

public final class MultiColorIndicatorDrawer extends IndicatorDrawer {

    public final int style;

    public MultiColorIndicatorDrawer(Paint paint, int normalColor, int selectedColor, int width, int height, float radius, RectIndicator indicator, int style) {
        super(paint, normalColor, selectedColor, width, height, radius, indicator);
        this.style = style;
    }

    @Override
    public final void draw(Canvas canvas, int position) {
        switch (this.style) {
            case 0:
                RectIndicator indicator = this.indicator;
                int xPos = indicator.getCoordinateX(position);
                int yPos = indicator.getCoordinateY();
                // Each position first gets a normal-colour base dot, and the highlight rectangles
                // are painted over it afterwards.
                this.paint.setColor(this.normalColor);
                float topY = yPos;
                float bottomY = yPos + height;
                canvas.drawRoundRect(xPos, topY, xPos + width, bottomY, radius, radius, this.paint);

                AnimatedOffset scheme = (AnimatedOffset) this.animationValue;
                int selectedXPos = indicator.getCoordinateX(indicator.getCurrentPosition());
                // The x and y values are used as colors here, not as coordinates.
                this.paint.setColor(scheme.x);
                canvas.drawRoundRect(selectedXPos, topY, selectedXPos + width, bottomY, radius, radius, this.paint);

                // The next dot is painted after the current one. If both positions are equal, the
                // y colour is the one left visible.
                int nextXPos = indicator.getCoordinateX(indicator.getNextPosition());
                this.paint.setColor(scheme.y);
                canvas.drawRoundRect(nextXPos, topY, nextXPos + width, bottomY, radius, radius, this.paint);
                break;
            default:
                RectIndicator indicatorB = this.indicator;
                int xPosB = indicatorB.getCoordinateX(position);
                int yPosB = indicatorB.getCoordinateY();
                this.paint.setColor(this.normalColor);
                float topYB = yPosB;
                float bottomYB = yPosB + height;
                canvas.drawRoundRect(xPosB, topYB, xPosB + width, bottomYB, radius, radius, this.paint);

                // The highlight here ignores position: it is placed at schemeB.y, while its
                // vertical extent still comes from the indicator's shared y.
                AnimatedPosition schemeB = (AnimatedPosition) this.animationValue;
                this.paint.setColor(this.selectedColor);
                // The y field is used as a horizontal coordinate, so the rectangle spans from
                // animX to animX plus width.
                int animX = schemeB.y;
                canvas.drawRoundRect(animX, topYB, animX + width, bottomYB, radius, radius, this.paint);
                break;
        }
    }
}
