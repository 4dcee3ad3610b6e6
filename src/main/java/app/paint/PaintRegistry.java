/*
 * Holds one shared Paint and one insertion-ordered cache map as static state for all callers.
 */
package app.paint;

import android.graphics.Paint;

import java.util.LinkedHashMap;

public abstract class PaintRegistry {
    public static final Paint sharedPaint = new Paint();
    public static final LinkedHashMap paintCache = new LinkedHashMap<>();
}
