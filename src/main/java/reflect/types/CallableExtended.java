/*
 * Joins Callable2 with CallableBase and adds the external, infix, inline and operator flags.
 */
package reflect.types;

import runtime.CallableBase;

public interface CallableExtended extends Callable2, CallableBase {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
