package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Asks the currently registered activity to reset its lottie1 animation.
 */
public final class RefreshActivityContinuation extends vn.h_2 implements Function2 {
    public RefreshActivityContinuation(tn.a_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {
        RefreshActivityContinuation copy = new RefreshActivityContinuation(continuation);
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RefreshActivityContinuation copy = (RefreshActivityContinuation) create(scope, (tn.a_2) continuation);
        return copy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit result2;
        un.a_2 coroutineSuspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(obj);
        // The shared reference is read when the step runs, not when it is created.
        ActivityRef ref = CleanerState.activityRef;
        if (ref != null) {
            ((GarbageActivity) ref).resetLottie1();
            result2 = Unit.INSTANCE;
        } else {
            // With no activity registered, nothing is called and the step returns null instead of
            // Unit.
            result2 = null;
        }
        return result2;
    }
}
