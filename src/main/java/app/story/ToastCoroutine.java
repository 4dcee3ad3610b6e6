/*
 * Coroutine body whose only work is showing a short toast through ToastUtils. invoke creates a
 * fresh instance through create and runs it at once with Unit. Nothing is captured, so instances
 * differ only in their completion continuation.
 */
package app.story;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public ToastCoroutine(Continuation completion) {
        super(2, completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ToastCoroutine(completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ToastCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The argument is a string resource id, so the displayed text comes from the app's
        // resources for the current locale.
        com.blankj.utilcode.util.ToastUtils.showShort(2131821634);
        return Unit.INSTANCE;
    }
}
