/*
 * Coroutine body that tells whatever adapter is attached to the activity's binding RecyclerView
 * that its whole data set changed. It runs in one step without suspending and returns Unit.
 */
package app.download2;

import androidx.recyclerview.widget.RecyclerView;

import com.x.secret.browser.ui.download.DownloadActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotifyActivityAdapterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public final DownloadActivity activity;

   public NotifyActivityAdapterCoroutine(DownloadActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // Copies the captured activity into the new instance; the value argument is not used.
      return new NotifyActivityAdapterCoroutine(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((NotifyActivityAdapterCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      RecyclerView.Adapter adapter = this.activity.getBinding().recyclerView.getAdapter();
      // getAdapter() returns null when no adapter is attached. In that case the body does nothing
      // and still completes normally.
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }

      return Unit.INSTANCE;
   }
}
