/*
 * Supplies typefaces for four font weights, with DEFAULT as a shared instance that answers null
 * for each.
 */
package app.ui.font;

import android.graphics.Typeface;

public interface TypefaceProvider {
    DefaultTypefaces DEFAULT = new DefaultTypefaces();

    Typeface getLight();
    Typeface getRegular();
    Typeface getMedium();
    Typeface getBold();
}
