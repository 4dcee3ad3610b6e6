/*
 * Continuation frame for AdSlotBase.loadSuspendInternal. On resume it stores the result, sets the
 * high bit of label, and re-enters that method with false and this same frame.
 */
package app.ads3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper extends ContinuationImpl {
 public AdSlotBase capturedOwner;
 public Object result;
 public int label;
 public final AdSlotBase owner;

 public ContinuationWrapper(AdSlotBase owner, Continuation continuation) {
  super(continuation);
  this.owner = owner;
 }

 @Override
 public final Object invokeSuspend(Object result) {
  this.result = result;
  this.label |= Integer.MIN_VALUE;
  return AdSlotBase.loadSuspendInternal(this.owner, false, this);
 }
}
