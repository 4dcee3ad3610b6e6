/*
 * Guards an exclusive end index: it throws IndexOutOfBoundsException quoting both numbers when
 * toIndex exceeds size, while toIndex equal to size passes.
 */
package app.collections;

import app.math2.MiscUtils2;

public class IndexChecks {

    public static final void checkToIndex(int toIndex, int size) {
        if (!(toIndex <= size)) {
            throw new IndexOutOfBoundsException(MiscUtils2.concatMixed5("toIndex (", toIndex, ") is greater than size (", size, ")."));
        }
    }
}
