/*
 * Coroutine step that starts the finishing job. In the scope it is invoked with, it launches
 * ScanStepsKt.finishBlock(callback) and stores the Job in CleanerState.finishJob, then returns
 * Unit at once. create keeps the scope argument in value, which invokeSuspend casts back to
 * CoroutineScope.
 */
package garbage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StartCleanContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed unchanged to finishBlock and to every copy made by create.
     */
    public final Function0 callback;
    public Object value;



    public StartCleanContinuation(Function0 f0, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);



        callback = f0;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        StartCleanContinuation anonymousClass = new StartCleanContinuation(callback, continuation);
        anonymousClass.value = obj;
        return anonymousClass;
    }

    @Override
    public final Object invoke( Object scope,  Object continuation)
    {
        StartCleanContinuation instance = (StartCleanContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        return instance.invokeSuspend(Unit.INSTANCE);

    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);

        kotlinx.coroutines.CoroutineScope cs = ( kotlinx.coroutines.CoroutineScope) value;
        CleanerState cleaner = CleanerState.instance;
        // The job inherits the scope's context and starts right away. Any Job previously in
        // finishJob is replaced without being cancelled here.
        CleanerState.finishJob = kotlinx.coroutines.BuildersKt.launch(cs, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, ScanStepsKt.finishBlock(callback));
        return Unit.INSTANCE;
    }


}
