/*
 * Holds the resume state for BillingManager.queryProductDetails. owner, activity, target, manager
 * and force are slots that method can fill while suspended, and invokeSuspend stores the resumed
 * value in result before calling back into it.
 */
package app.vip;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of BillingManager.queryProductDetails.
public final class StateContinuation extends ContinuationImpl {
   public int flags;
   public BillingManager owner;
   public AppCompatActivity activity;
   public String target;
   public BillingManager manager;
   public boolean force;
   public Object result;
   public final BillingManager viewModel;

   public StateContinuation(BillingManager viewModel, Continuation completion) {
      super(completion);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of flags and passes false, null and null, so on re-entry the call's
      // arguments carry nothing and this object holds the state.
      this.flags |= Integer.MIN_VALUE;
      return BillingManager.queryProductDetails(this.viewModel, false, null, null, this);
   }
}
