package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Shows the cleaned size on the activity captured at construction, without a null check.
 */
public final class UpdateCacheSizeContinuation extends vn.h_2 implements Function2 {
    public final ActivityRef activity;


    public UpdateCacheSizeContinuation(ActivityRef activityRef, tn.a_2 continuation) {
        super(2, continuation);

        activity = activityRef;
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {

        UpdateCacheSizeContinuation copy = new UpdateCacheSizeContinuation( activity, continuation);
        return copy;
    }

    @Override
    public final Object invoke( Object scope, Object continuation)
    {
        UpdateCacheSizeContinuation instance =  (UpdateCacheSizeContinuation) create( (tq.b0_2) scope, (tn.a_2) continuation);
        return instance.invokeSuspend(Unit.INSTANCE );
    }

    @Override
    public final Object invokeSuspend(Object result) {
        un.a_2 coroutine_suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(result);

        CleanerState instance = CleanerState.instance;
        // Read when the step runs, not when it is created, so it includes everything cleaned up to
        // that moment.
        long l = CleanerState.getCleanedSize();

        ((GarbageActivity) activity).showCleanResult( l);
        return Unit.INSTANCE;
    }
}
