/*
 * Coroutine body that shows a loaded ad for a SecondaryAdLoader while a timeout runs. It cancels
 * the loader's earlier expire timer, starts a new Timer that fires a TimeoutTask after the
 * loader's retryDelayMs, and then calls show on the adapter. A false return reports error -20012
 * through the loader's onLoadError.
 */
package app.ads3;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShowAdWithTimerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public final SecondaryAdLoader owner;
   public final AdapterBase adController;
   public final Activity activity;

   public ShowAdWithTimerCoroutine(SecondaryAdLoader owner, AdapterBase adapterBase, Activity activity, Continuation completion) {
      super(2, completion);
      this.owner = owner;
      this.adController = adapterBase;
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ShowAdWithTimerCoroutine(owner, adController, activity, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ShowAdWithTimerCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      BidAdBase loader = owner;
      // Called before expireTimer is overwritten, so any earlier timer is dealt with while the
      // loader still holds it.
      loader.cancelExpireTimer();
      loader.expireTimer = new Timer();
      Timer timer = loader.expireTimer;
      TimerTask adTimerTask = new TimeoutTask(loader, 1);
      long delay = loader.retryDelayMs;
      timer.schedule(adTimerTask, delay);
      // The timer is scheduled before show, so it is already pending even when show fails at once.
      boolean isShow = adController.show(activity);
      if (!isShow) {
         loader.onLoadError(-20012, "ERROR_AD_SHOW_CALL");
      }

      return Unit.INSTANCE;
   }
}
