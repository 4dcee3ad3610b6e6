/*
 * Stateless SizeTextUtil with one shared INSTANCE for callers to reuse.
 */
package app.expression;

import app.sizing.SizeTextUtil;

public final class NullExpression extends SizeTextUtil {
    public static final NullExpression INSTANCE = new NullExpression();

    public NullExpression() {
    }
}
