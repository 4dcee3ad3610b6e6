/*
 * Coroutine step that reads the cleaned size from CleanerState.getCleanedSize() and shows it
 * through showCleanResult on the GarbageActivity it holds, returning Unit. invoke runs a copy made
 * by create for the new continuation, and the body has no suspension point. run() runs the same
 * body directly, without a continuation.
 */
package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateCacheSizeContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Must be a GarbageActivity, or the cast before showCleanResult throws ClassCastException.
     */
    public final ActivityRef activity;


    public UpdateCacheSizeContinuation(ActivityRef activityRef, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);

        activity = activityRef;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {

        UpdateCacheSizeContinuation copy = new UpdateCacheSizeContinuation( activity, continuation);
        return copy;
    }

    @Override
    public final Object invoke( Object scope, Object continuation)
    {
        UpdateCacheSizeContinuation instance =  (UpdateCacheSizeContinuation) create( (kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        return instance.invokeSuspend(Unit.INSTANCE );
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown and nothing is shown.
        kotlin.ResultKt.throwOnFailure(result);

        CleanerState instance = CleanerState.instance;
        // Read at run time, so the activity shows the value current when the step executes, not
        // when it was built.
        long l = CleanerState.getCleanedSize();

        ((GarbageActivity) activity).showCleanResult( l);
        return Unit.INSTANCE;
    }

    /** The step without a caller to resume: run() runs it here and now (it does not suspend). */
    public UpdateCacheSizeContinuation(ActivityRef activityRef) {
        this(activityRef, null);
    }

    public final Object run() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
