/*
 * Coroutine body that marks all data of the fragment's contentAdapter as changed and returns Unit
 * without suspending. It reads the field when it runs, so it acts on whichever adapter is set at
 * that moment.
 */
package app.download2;

import androidx.recyclerview.widget.RecyclerView;

import com.x.secret.browser.ui.download.DownloadTabFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NotifyFragmentAdapterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public final DownloadTabFragment fragment;

   public NotifyFragmentAdapterCoroutine(DownloadTabFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new NotifyFragmentAdapterCoroutine(this.fragment, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Builds a fresh instance that shares the same fragment, then runs it once with Unit.
      return ((NotifyFragmentAdapterCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      RecyclerView.Adapter adapter = this.fragment.contentAdapter;
      // A null contentAdapter is skipped, and the body still returns Unit.
      if (adapter != null) {
         adapter.notifyDataSetChanged();
      }

      return Unit.INSTANCE;
   }
}
