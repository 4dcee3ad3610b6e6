/*
 * Coroutine step that calls resetLottie1 on whatever activity is registered in
 * CleanerState.activityRef when it runs. It captures nothing, so each copy from create differs
 * only in its continuation. The body never suspends, and run() executes it without a coroutine.
 */
package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RefreshActivityContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public RefreshActivityContinuation(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        RefreshActivityContinuation copy = new RefreshActivityContinuation(continuation);
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is passed to create unchecked and ignored there.
        RefreshActivityContinuation copy = (RefreshActivityContinuation) create(scope, (kotlin.coroutines.Continuation) continuation);
        return copy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit result2;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Read at run time, so the activity registered when the step executes is the one used, not
        // the one present at construction.
        ActivityRef ref = CleanerState.activityRef;
        if (ref != null) {
            ((GarbageActivity) ref).resetLottie1();
            result2 = Unit.INSTANCE;
        } else {
            // No activity is registered, so nothing is refreshed and the step returns null rather
            // than Unit.
            result2 = null;
        }
        return result2;
    }

    /** The step without a caller to resume: run() runs it here and now (it does not suspend). */
    public RefreshActivityContinuation() {
        this(null);
    }

    public final Object run() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
