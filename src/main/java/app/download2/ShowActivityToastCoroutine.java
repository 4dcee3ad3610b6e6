/*
 * Coroutine body that shows one toast from resource 2131821712, using the captured activity as the
 * context. It then returns Unit without suspending.
 */
package app.download2;

import com.x.secret.browser.ui.download.DownloadActivity;

import app.core.AppUiUtilsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowActivityToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public final DownloadActivity activity;

   public ShowActivityToastCoroutine(DownloadActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // create copies the activity, so each new instance shows its toast on the same activity.
      return new ShowActivityToastCoroutine(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ShowActivityToastCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // ShowErrorToastCoroutine uses this same resource id but passes no context.
      AppUiUtilsKt.showToastResId(2131821712, this.activity);
      return Unit.INSTANCE;
   }
}
