package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Asks the currently registered activity to reset its lottie0 animation.
 */
public final class ShowEmptyContinuation extends vn.h_2 implements Function2 {


    public ShowEmptyContinuation(tn.a_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {
        ShowEmptyContinuation copy = new ShowEmptyContinuation(continuation);
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ShowEmptyContinuation copy = (ShowEmptyContinuation) create(scope, (tn.a_2) continuation);
        return copy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit result2 = null;
        un.a_2 coroutine_suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(result);
        // Read when the step runs, so a later registered activity is the one updated.
        ActivityRef ref = CleanerState.activityRef;
        if (ref != null) {
            ((GarbageActivity) ref).resetLottie0();
            // Unit only when the activity was called; otherwise the step returns null.
            result2 = Unit.INSTANCE;
        }
        return result2;
    }
}
