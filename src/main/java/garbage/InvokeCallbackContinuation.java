package garbage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Calls the given callback once per run, then finishes with Unit.
 */
public final class InvokeCallbackContinuation extends vn.h_2 implements Function2 {

    public final Function0 callback;

    public InvokeCallbackContinuation(Function0 f0, tn.a_2 continuation) {
        super(2, continuation);


        callback = f0;
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {
        // create ignores its first argument; only the callback carries into the new instance.
        InvokeCallbackContinuation anonymousClass = new InvokeCallbackContinuation(callback, continuation);
        return anonymousClass;
    }

    @Override
    public final Object invoke( Object scope,  Object continuation)
    {
        InvokeCallbackContinuation instance = (InvokeCallbackContinuation) create((tq.b0_2) scope, (tn.a_2) continuation);
        return instance.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        un.a_2 coroutine_suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(result);


        // Exceptions thrown by the callback are not caught here.
        callback.invoke();
        return Unit.INSTANCE;
    }

}
