/*
 * Coroutine step driven in one of two ways: through invoke, which asks create for a copy bound to
 * the new continuation and runs its body once without suspending, or through run(), which runs the
 * body directly. It reads CleanerState.activityRef and DebugFlags.trashList at run time instead of
 * capturing them, so instances carry no state.
 */
package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import app.files.TrashList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Adds the total size of DebugFlags.trashList to the registered activity's total.
 */
public final class UpdateTotalSizeContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public UpdateTotalSizeContinuation(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        UpdateTotalSizeContinuation copy = new UpdateTotalSizeContinuation(continuation);
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UpdateTotalSizeContinuation copy = (UpdateTotalSizeContinuation) create(scope, (kotlin.coroutines.Continuation) continuation);
        return copy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any state is read.
        kotlin.ResultKt.throwOnFailure(result);
        ActivityRef ref = CleanerState.activityRef;
        // Stays null when no activity is registered, so callers get null rather than Unit in that
        // case.
        Unit result1 = null;

        if (ref != null) {
            TrashList list = DebugFlags.trashList;
            // Defaults to 0 when trashList is null, so the activity still receives an
            // addToTotalSize(0) call.
            long total = 0 ;
            if (list != null) {
                total = list.getTotalSize();
            }
            long finalSize = total;
            ((GarbageActivity) ref).addToTotalSize(finalSize);
            result1 = Unit.INSTANCE;
        }
        return result1;
    }

    /** The step without a caller to resume: run() runs it here and now (it does not suspend). */
    public UpdateTotalSizeContinuation() {
        this(null);
    }

    public final Object run() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
