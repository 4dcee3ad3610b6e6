/*
 * Immutable SizeTextUtil value carrying two ints, first and second, set once at construction.
 */
package app.expression;

import app.sizing.SizeTextUtil;

public final class IntPairExpression extends SizeTextUtil {
    public final int first;
    public final int second;

    public IntPairExpression(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
