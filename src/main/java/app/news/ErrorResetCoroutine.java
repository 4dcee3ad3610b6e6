/*
 * Coroutine body that sets the view model's refreshSignal LiveData to null, which delivers null to
 * its active observers. It never suspends, and because it uses setValue it must run on the main
 * thread.
 */
package app.news;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

public final class ErrorResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NewsViewModel this$0;

    public ErrorResetCoroutine(NewsViewModel newsViewModel, Continuation continuation2) {
        super(2, continuation2);
        this.this$0 = newsViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ErrorResetCoroutine(this.this$0, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each run gets its own instance through create; only the view model reference is shared
        // between runs.
        return ((ErrorResetCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Observers of refreshSignal receive null here and must accept a null value.
        this.this$0.refreshSignal.setValue(null);
        return Unit.INSTANCE;
    }
}
