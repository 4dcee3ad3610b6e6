/*
 * Draws one rounded-rectangle dot of a page indicator, asking the RectIndicator for the dot's
 * coordinates and the current page. Each draw call handles one position, so callers loop over
 * positions. The shared Paint's colour is reset on every call.
 */
package app.ui.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.x.secret.browser.ui.download.widget.indicator.RectIndicator;

public class BaseRectIndicator {
    public final Paint paint;
    public final int normalColor;
    public final int selectedColor;
    public final int width;
    public final int height;
    public final float radius;
    public final RectIndicator indicator;

    public BaseRectIndicator(Paint paint, int normalColor, int selectedColor, int width, int height, float radius, RectIndicator indicator) {
        this.paint = paint;
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.indicator = indicator;
    }

    public void draw(Canvas canvas, int position) {
        RectIndicator indicator = this.indicator;
        // The current page gets selectedColor and every other dot gets normalColor. For example,
        // with current page 2, draw at position 2 uses the selected colour and draw at position 0
        // uses the normal colour.
        int color = (position == indicator.getCurrentPosition()) ? this.selectedColor : this.normalColor;
        int xPos = indicator.getCoordinateX(position);
        int yPos = indicator.getCoordinateY();
        this.paint.setColor(color);
        float topY = yPos;
        // getCoordinateY takes no position, so every dot shares one top edge and the row is height
        // pixels tall.
        float bottomY = yPos + this.height;
        canvas.drawRoundRect(xPos, topY, xPos + this.width, bottomY, this.radius, this.radius, this.paint);
    }
}
