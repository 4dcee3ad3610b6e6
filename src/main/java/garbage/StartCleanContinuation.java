package garbage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Launches a ScanFinishCoroutine carrying the callback and stores its job in
 * CleanerState.finishJob.
 */
public final class StartCleanContinuation extends vn.h_2 implements Function2 {
    public final Function0 callback;
    public Object value;



    public StartCleanContinuation(Function0 f0, tn.a_2 continuation) {
        super(2, continuation);



        callback = f0;
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {
        StartCleanContinuation anonymousClass = new StartCleanContinuation(callback, continuation);
        // The scope from create is kept so invokeSuspend can launch in it; the callback passes on
        // unchanged.
        anonymousClass.value = obj;
        return anonymousClass;
    }

    @Override
    public final Object invoke( Object scope,  Object continuation)
    {
        StartCleanContinuation instance = (StartCleanContinuation) create((tq.b0_2) scope, (tn.a_2) continuation);
        return instance.invokeSuspend(Unit.INSTANCE);

    }

    @Override
    public final Object invokeSuspend(Object result) {
        un.a_2 coroutine_suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(result);

        tq.b0_2 cs = ( tq.b0_2) value;
        CleanerState cleaner = CleanerState.instance;
        // Overwrites any earlier finishJob reference without touching that job.
        CleanerState.finishJob = com.bumptech.glide.c_2.X(cs, null, 0, new ScanFinishCoroutine(callback, null), 3);
        return Unit.INSTANCE;
    }


}
