package garbage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Empties the scan cache, then launches a ScanLauncher for the captured activity.
 */
public final class ResetAndScanContinuation extends vn.h_2 implements Function2 {

    public Object value;

    public final ActivityRef activity;

    public ResetAndScanContinuation(ActivityRef activityRef, tn.a_2 continuation) {
        super(2, continuation);


        activity = activityRef;
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {
        ResetAndScanContinuation copy = new ResetAndScanContinuation( activity, continuation);
        copy.value = obj;
        return copy;
    }

    @Override
    public final Object invoke(  Object scope, Object continuation)
    {
        ResetAndScanContinuation instance =  (ResetAndScanContinuation) create((tq.b0_2) scope, (tn.a_2) continuation);
        return instance.invokeSuspend(Unit.INSTANCE);

    }

    @Override
    public final Object invokeSuspend(Object result) {
        un.a_2 coroutine_suspended =  un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(result);

        tq.b0_2 cs = (tq.b0_2) this.value;
        // Cleared before the launch, so the new scan starts from an empty scanCache.
        CleanerState.scanCache.clear();
        // Overwrites scanJob; the earlier job is not cancelled here.
        CleanerState.scanJob = com.bumptech.glide.c_2.X(cs, null, 0, new ScanLauncher(activity, null), 3);
        return Unit.INSTANCE;
    }
}
