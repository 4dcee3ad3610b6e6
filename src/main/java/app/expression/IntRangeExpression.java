/*
 * Immutable SizeTextUtil value holding start and end ints fixed by the constructor.
 */
package app.expression;

import app.sizing.SizeTextUtil;

public final class IntRangeExpression extends SizeTextUtil {
    public final int start;
    public final int end;

    public IntRangeExpression(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
