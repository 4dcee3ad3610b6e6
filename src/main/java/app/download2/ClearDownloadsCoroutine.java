/*
 * Coroutine body that empties a DownloadActivity's downloads. It shows a toast, clears the view
 * model's plain list and its state flow, and then sets the activity's deleteRequested flag. It
 * never suspends, so it finishes in one call and returns Unit.
 */
package app.download2;

import com.x.secret.browser.ui.download.DownloadActivity;

import app.core.AppUiUtilsKt;
import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ClearDownloadsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public final DownloadActivity activity;

   public ClearDownloadsCoroutine(DownloadActivity activity, Continuation continuation) {
      super(2, continuation);
      this.activity = activity;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ClearDownloadsCoroutine(this.activity, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // Each invoke builds a fresh instance through create, carrying the same activity, and runs
      // its body with Unit as the resumption value.
      return ((ClearDownloadsCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows a failed resumption value before any side effect happens.
      ResultKt.throwOnFailure(result);
      DownloadActivity activity = this.activity;
      AppUiUtilsKt.showToastResId(2131821212, activity);
      DownloadViewModel viewModel = activity.getViewModel();
      viewModel.downloads.clear();
      MutableStateFlow state;
      Object value;
      // Reads the current value and retries until compareAndSet swaps in a new empty list against
      // exactly that value, so a write from another thread between the read and the swap forces
      // another pass.
      do {
            state = viewModel.downloadsState;
            value = state.getValue();
      } while(!state.compareAndSet(value, new ArrayList<>()));
      // Set only after both the plain list and the flow are emptied.
      activity.deleteRequested = true;
      return Unit.INSTANCE;
   }
}
