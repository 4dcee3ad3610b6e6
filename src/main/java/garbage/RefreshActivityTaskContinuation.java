/*
 * Coroutine step that switches the GarbageActivity it holds into its scanning state by calling
 * showScanningState, then returns Unit. create builds a copy with the same activity for each new
 * continuation, and invoke runs that copy's body once. run() runs the body directly, without a
 * continuation. The body never suspends.
 */
package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RefreshActivityTaskContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Must be a GarbageActivity, otherwise the cast in invokeSuspend throws ClassCastException.
     */
    public final ActivityRef activity;

    public RefreshActivityTaskContinuation(ActivityRef activityRef, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);

        activity = activityRef;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        RefreshActivityTaskContinuation copy = new RefreshActivityTaskContinuation( activity, continuation);
        return copy;
    }

    @Override
    public final Object invoke(  Object scope, Object continuation)
    {
        RefreshActivityTaskContinuation instance =  (RefreshActivityTaskContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        // The copy runs, not this instance, so one instance can serve several launches.
        return instance.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, before the activity is touched.
        kotlin.ResultKt.throwOnFailure(result);

        ((GarbageActivity) activity).showScanningState();
        return Unit.INSTANCE;
    }

    /** The step without a caller to resume: run() runs it here and now (it does not suspend). */
    public RefreshActivityTaskContinuation(ActivityRef activityRef) {
        this(activityRef, null);
    }

    public final Object run() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
