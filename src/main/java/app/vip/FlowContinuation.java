/*
 * Keeps the resume state for FlowEmitter.handleResult: invokeSuspend stores the resumed value in
 * result and calls handleResult again with this object.
 */
package app.vip;

import app.flows.FlowEmitter;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state of FlowEmitter.handleResult.
public final class FlowContinuation extends ContinuationImpl {
   public Object result;
   public int flags;
   public final FlowEmitter flow;

   public FlowContinuation(FlowEmitter flow, Continuation completion) {
      super(completion);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit of flags is set on every resume, before handleResult runs again.
      this.flags |= Integer.MIN_VALUE;
      return this.flow.handleResult(null, this);
   }
}
