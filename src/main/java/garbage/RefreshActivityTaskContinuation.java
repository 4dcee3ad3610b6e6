package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows the scanning state on the activity captured at construction, never on
 * CleanerState.activityRef.
 */
public final class RefreshActivityTaskContinuation extends vn.h_2 implements Function2 {

    public final ActivityRef activity;

    public RefreshActivityTaskContinuation(ActivityRef activityRef, tn.a_2 continuation) {
        super(2, continuation);

        activity = activityRef;
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {
        RefreshActivityTaskContinuation copy = new RefreshActivityTaskContinuation( activity, continuation);
        return copy;
    }

    @Override
    public final Object invoke(  Object scope, Object continuation)
    {
        RefreshActivityTaskContinuation instance =  (RefreshActivityTaskContinuation) create((tq.b0_2) scope, (tn.a_2) continuation);
        return instance.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        un.a_2 coroutine_suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(result);

        ((GarbageActivity) activity).showScanningState();
        return Unit.INSTANCE;
    }
}
