/*
 * Coroutine step that restarts scanning. It empties CleanerState.scanCache, then launches
 * ScanStepsKt.rescanBlock(activity) in the scope it was invoked with and stores the Job in
 * CleanerState.scanJob. It returns Unit without waiting. create keeps the scope in value so
 * invokeSuspend can reach it.
 */
package garbage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ResetAndScanContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Holds the CoroutineScope handed to create by invoke.
     */
    public Object value;

    public final ActivityRef activity;

    public ResetAndScanContinuation(ActivityRef activityRef, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);


        activity = activityRef;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ResetAndScanContinuation copy = new ResetAndScanContinuation( activity, continuation);
        copy.value = obj;
        return copy;
    }

    @Override
    public final Object invoke(  Object scope, Object continuation)
    {
        ResetAndScanContinuation instance =  (ResetAndScanContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        return instance.invokeSuspend(Unit.INSTANCE);

    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended =  kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);

        kotlinx.coroutines.CoroutineScope cs = (kotlinx.coroutines.CoroutineScope) this.value;
        // Cleared before the launch, so the cache is already empty when the rescan job is
        // scheduled.
        CleanerState.scanCache.clear();
        // Overwrites any Job already stored in scanJob without cancelling it here.
        CleanerState.scanJob = kotlinx.coroutines.BuildersKt.launch(cs, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, ScanStepsKt.rescanBlock(activity));
        return Unit.INSTANCE;
    }
}
