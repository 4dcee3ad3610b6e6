/*
 * Single-method drawing contract that renders onto the given Canvas.
 */
package ui.paint;

import android.graphics.Canvas;

public interface Painter {
    void draw(Canvas canvas);
}
