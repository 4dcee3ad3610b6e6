package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Uses the activity captured at construction rather than CleanerState.activityRef, and never
 * checks it for null.
 */
public final class RefreshListContinuation extends vn.h_2 implements Function2 {
    public final ActivityRef activity;


    public RefreshListContinuation(ActivityRef activityRef, tn.a_2 continuation) {
        super(2, continuation);

        activity = activityRef;
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {

        RefreshListContinuation instance = new RefreshListContinuation( activity, continuation);
        return instance;
    }

    @Override
    public final Object invoke(  Object scope, Object continuation)
    {
        RefreshListContinuation instance  = (RefreshListContinuation) create((tq.b0_2) scope, (tn.a_2) continuation);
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
