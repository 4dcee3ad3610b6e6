package app.news;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.continuation.Continuation2;
import app.coroutines.CoroutineScope;
import app.intrinsics.CoroutineSingletons;
import app.lambda.SuspendLambda;
import app.result.ResultKt;

/**
 * This body runs once without suspending and posts to the view model's refreshSignal.
 */
public final class ErrorResetCoroutine extends SuspendLambda implements Function2 {
    public final NewsViewModel this$0;

    public ErrorResetCoroutine(NewsViewModel newsViewModel, Continuation2 continuation2) {
        super(2, continuation2);
        this.this$0 = newsViewModel;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        return new ErrorResetCoroutine(this.this$0, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ErrorResetCoroutine) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Observers receive null as the new value, not a payload.
        this.this$0.refreshSignal.k(null);
        return Unit.INSTANCE;
    }
}
