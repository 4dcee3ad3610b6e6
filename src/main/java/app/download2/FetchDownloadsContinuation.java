/*
 * Resumption state for DownloadTabFragment.computeStorageUsage. When resumed, it stores the
 * result, flags label and calls that method again, passing itself.
 */
package app.download2;

import com.x.secret.browser.ui.download.DownloadTabFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchDownloadsContinuation extends ContinuationImpl {

   public DownloadTabFragment savedFragment;

   public Object result;

   public int label;

   public final DownloadTabFragment fragment;

   public FetchDownloadsContinuation(DownloadTabFragment fragment, Continuation continuation) {
      super(continuation);
      this.fragment = fragment;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Ors the top bit into label and leaves the low bits unchanged.
      this.label |= Integer.MIN_VALUE;
      return this.fragment.computeStorageUsage(this);
   }
}
