/*
 * Coroutine step that starts a scan as a child of the scope it runs in. create keeps the scope
 * argument in value. invokeSuspend then launches ScanStepsKt.scanBlock(activity) in that scope and
 * stores the resulting Job in the scanJob field, reached through CleanerState.instance. It returns
 * Unit without waiting for the job.
 */
package garbage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LaunchScanContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; holds the CoroutineScope that invoke passes in.
     */
    public Object value;

    public final ActivityRef activity;

    public LaunchScanContinuation(ActivityRef activityRef, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);

        activity = activityRef;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        LaunchScanContinuation anonymousClass = new LaunchScanContinuation(activity, continuation);
        anonymousClass.value = obj;
        return anonymousClass;
    }

    @Override
    public final Object invoke( Object scope,  Object continuation)
    {
        LaunchScanContinuation instance = (LaunchScanContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        return instance.invokeSuspend(Unit.INSTANCE);


    }

    @Override
    public final Object invokeSuspend(Object result) {

        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);

        kotlinx.coroutines.CoroutineScope cs = (kotlinx.coroutines.CoroutineScope) this.value;

        CleanerState cleaner =  CleanerState.instance;
        // EmptyCoroutineContext adds nothing, so the job inherits the scope's context. DEFAULT
        // start schedules it at once, and cancelling the scope cancels the job too.
        cleaner.scanJob = kotlinx.coroutines.BuildersKt.launch(cs, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, ScanStepsKt.scanBlock(activity));
        return Unit.INSTANCE;
    }

}
