/*
 * Coroutine body that resets the download tab's file list. It shows a toast, empties the view
 * model's originalItems and publishes a new items value holding one KindValue(2). It finishes
 * without suspending.
 */
package app.download2;

import com.x.secret.browser.ui.download.DownloadTabFragment;

import kotlin.collections.CollectionsKt;
import app.core.AppUiUtilsKt;
import app.core4.Countable;
import app.core4.KindValue;
import app.player.FileListViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetDownloadTabCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public final DownloadTabFragment fragment;

   public ResetDownloadTabCoroutine(DownloadTabFragment fragment, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new ResetDownloadTabCoroutine(this.fragment, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((ResetDownloadTabCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // No context is passed here, unlike in ClearDownloadsCoroutine, though the resource id is
      // the same.
      AppUiUtilsKt.showToastResId(2131821212);
      // The view model is looked up through the static viewModelOf on each run rather than kept in
      // this object.
      FileListViewModel viewModel = DownloadTabFragment.viewModelOf(this.fragment);
      viewModel.originalItems.clear();
      // After a reset the published list is not empty: it holds exactly this one element.
      viewModel.items.setValue(CollectionsKt.listOf(new Countable[]{new KindValue(2)}));
      return Unit.INSTANCE;
   }
}
