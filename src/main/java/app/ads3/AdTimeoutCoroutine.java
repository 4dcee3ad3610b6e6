/*
 * Coroutine body that hands the owning bid loader's info to its current result listener. The
 * constructor captures the loader plus an error code and message, and create copies all three into
 * each new instance. invoke runs the body once with Unit, and it completes without suspending.
 */
package app.ads3;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.listeners.ShowListener;

public final class AdTimeoutCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final BidAdBase owner;
   public final int code;
   public final String message;

   public AdTimeoutCoroutine(BidAdBase owner, int code, String message, Continuation completion) {
      super(2, completion);
      this.owner = owner;
      this.code = code;
      this.message = message;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
       return new AdTimeoutCoroutine(owner, code, message, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((AdTimeoutCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      BidAdBase loader = owner;
      ShowListener resultListener = loader.bidResult;
      // bidResult can be null, for example after a loader's destroy clears it, so delivery only
      // happens while a listener is set.
      if(resultListener != null) {
         resultListener.onResult(loader.info);
      }

      return Unit.INSTANCE;
   }
}
