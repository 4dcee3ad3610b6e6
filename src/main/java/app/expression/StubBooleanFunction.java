/*
 * Function named "stub" that takes no argument types, is marked pure, declares a BOOLEAN return
 * type and returns Boolean.TRUE once its inputs are checked.
 */
package app.expression;

import java.util.List;

import kotlin.collections.EmptyList;
import app.download3.Helpers;

public final class StubBooleanFunction extends NativeAdListener2 {
    public final List argTypes = EmptyList.INSTANCE;
    public final RedDotTask returnType = RedDotTask.BOOLEAN;
    public final boolean pure = true;

    @Override
    public final Object evaluate(com.google.firebase.messaging.t_2 evaluationContext, InsertSwitchMap expressionContext, List args) {
        // All three inputs go to Helpers.checkArgs with their names before the constant result is
        // returned.
        Helpers.checkArgs(evaluationContext, "evaluationContext", expressionContext, "expressionContext", args, "args");
        return Boolean.TRUE;
    }

    @Override
    public final List getArgTypes() {
        return this.argTypes;
    }

    @Override
    public final String getName() {
        return "stub";
    }

    @Override
    public final RedDotTask getReturnType() {
        return this.returnType;
    }

    @Override
    public final boolean isPure() {
        return this.pure;
    }
}
