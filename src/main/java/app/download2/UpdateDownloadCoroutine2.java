/*
 * Coroutine body that finishes in one step. After rethrowing a failed resumption value, it looks
 * up the view model through DownloadTabFragment.viewModelOf and hands it the captured file. Both
 * captured fields are final, so a given instance always targets the same file.
 */
package app.download2;

import com.x.secret.browser.ui.download.DownloadTabFragment;

import app.core4.DownloadFile;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Passes one DownloadFile to the tab's view-model removeFile. create() copies both the fragment and
 * the file into every new instance.
 */
public final class UpdateDownloadCoroutine2 extends SuspendLambda implements Function2<Object, Object, Object> {

   public final DownloadTabFragment fragment;

   public final DownloadFile file;

   public UpdateDownloadCoroutine2(DownloadTabFragment fragment, DownloadFile file, Continuation continuation) {
      super(2, continuation);
      this.fragment = fragment;
      this.file = file;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new UpdateDownloadCoroutine2(this.fragment, this.file, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      // The scope argument reaches create but is not stored; the new instance then runs with Unit.
      return ((UpdateDownloadCoroutine2) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      DownloadTabFragment.viewModelOf(this.fragment).removeFile(this.file);
      return Unit.INSTANCE;
   }
}
