/*
 * Coroutine step that calls resetLottie0 on the activity registered in CleanerState.activityRef at
 * the moment it runs. It returns Unit, or null when no activity is registered. It holds no state,
 * so create only binds a new continuation. The body never suspends, and run() executes it
 * directly.
 */
package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowEmptyContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {


    public ShowEmptyContinuation(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        ShowEmptyContinuation copy = new ShowEmptyContinuation(continuation);
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is forwarded to create without a cast and is not used.
        ShowEmptyContinuation copy = (ShowEmptyContinuation) create(scope, (kotlin.coroutines.Continuation) continuation);
        return copy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit result2 = null;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Looked up on each run, not captured, so the current registration decides.
        ActivityRef ref = CleanerState.activityRef;
        if (ref != null) {
            ((GarbageActivity) ref).resetLottie0();
            result2 = Unit.INSTANCE;
        }
        return result2;
    }

    /** The step without a caller to resume: run() runs it here and now (it does not suspend). */
    public ShowEmptyContinuation() {
        this(null);
    }

    public final Object run() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
