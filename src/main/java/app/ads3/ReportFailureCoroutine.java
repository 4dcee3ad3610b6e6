/*
 * Coroutine that reports OM_FAILED to the slot's failure listener and completes without
 * suspending. The listener is read from the slot when the body runs, so nothing is reported if it
 * is null at that moment.
 */
package app.ads3;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import listener.FailureListener;
import pool.ObjectPool;
import kotlin.ResultKt;
import admodel.OmStatus;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ReportFailureCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdSlotBase slot;

    public ReportFailureCoroutine(AdSlotBase adSlotBase, Continuation continuation) {
        super(2, continuation);
        this.slot = adSlotBase;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ReportFailureCoroutine(this.slot, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReportFailureCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended;
        suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume with a failure rethrows here and skips the report.
        ResultKt.throwOnFailure(result);
        FailureListener failureListener = this.slot.failureListener;
        // The listener is cast to ObjectPool before reporting, so it must be an ObjectPool for the
        // report to reach report.
        if (failureListener != null) {
            ((ObjectPool) failureListener).report(OmStatus.OM_FAILED);
        }
        return Unit.INSTANCE;
    }
}
