package app.background;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import on.s_2;

import tn.a_2;

import tq.b0_2;

import vn.h_2;

/**
 * Coroutine body that runs one Function0; create passes the same reference on, so every run calls
 * the same callback.
 */
public final class InvokeCallbackTask extends h_2 implements Function2 {
    public final Function0 callback;

    public InvokeCallbackTask(Function0 function0, a_2 continuation) {
        super(2, continuation);
        this.callback = function0;
    }

    @Override
    public final a_2 create(Object obj, a_2 continuation) {
        return new InvokeCallbackTask(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InvokeCallbackTask) create((b0_2) obj, (a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        un.a_2 coroutineSingletons = un.a_2.COROUTINE_SUSPENDED;
        s_2.b(obj);
        Function0 function0 = this.callback;
        // A null callback is allowed and makes the run do nothing.
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.a;
    }
}
