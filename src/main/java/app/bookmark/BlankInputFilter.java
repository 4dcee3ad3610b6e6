/*
 * Lets text through only when it holds a non-whitespace character; null or whitespace-only input
 * is replaced by "", which makes Android drop the edit.
 */
package app.bookmark;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

public final class BlankInputFilter implements InputFilter {

    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        // Rejects blank input
        if (charSequence != null) {
            boolean blank = StringsKt.isBlank(charSequence);
            // The check runs on the whole source sequence, so a lone typed space is also dropped.
            if (Boolean.valueOf(!blank).booleanValue()) {
                return charSequence;
            }
        }
        return "";
    }
}
