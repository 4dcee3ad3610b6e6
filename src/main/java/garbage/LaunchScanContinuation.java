package garbage;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Launches a ScanCoroutine in the scope it receives and stores the resulting job in
 * CleanerState.scanJob, replacing any earlier reference.
 */
public final class LaunchScanContinuation extends vn.h_2 implements Function2 {
    public Object value;

    public final ActivityRef activity;

    public LaunchScanContinuation(ActivityRef activityRef, tn.a_2 continuation) {
        super(2, continuation);

        activity = activityRef;
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {
        LaunchScanContinuation anonymousClass = new LaunchScanContinuation(activity, continuation);
        // The first argument is the scope; it is kept so invokeSuspend can launch the scan inside
        // it.
        anonymousClass.value = obj;
        return anonymousClass;
    }

    @Override
    public final Object invoke( Object scope,  Object continuation)
    {
        // Each call builds a fresh instance, so every invocation launches its own scan.
        LaunchScanContinuation instance = (LaunchScanContinuation) create((tq.b0_2) scope, (tn.a_2) continuation);
        return instance.invokeSuspend(Unit.INSTANCE);


    }

    @Override
    public final Object invokeSuspend(Object result) {

        un.a_2 coroutine_suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(result);

        tq.b0_2 cs = (tq.b0_2) this.value;

        CleanerState cleaner =  CleanerState.instance;
        cleaner.scanJob = com.bumptech.glide.c_2.X(cs, null, 0, new ScanCoroutine(activity, null), 3);
        return Unit.INSTANCE;
    }

}
