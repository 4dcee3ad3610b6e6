/*
 * Fallback typeface provider that returns null for every weight, leaving each caller to decide
 * what a missing typeface means.
 */
package app.ui.font;

import android.graphics.Typeface;

public final class DefaultTypefaces implements TypefaceProvider {
    @Override public final Typeface getLight() { return null; }
    @Override public final Typeface getRegular() { return null; }
    @Override public final Typeface getMedium() { return null; }
    @Override public final Typeface getBold() { return null; }
}
