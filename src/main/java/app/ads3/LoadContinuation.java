/*
 * Continuation frame for AdSlotBase.loadSuspend. On resume it records the result, sets the high
 * bit of label, and calls loadSuspend on the owner again with a null first argument and this same
 * frame.
 */
package app.ads3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
 public AdSlotBase capturedOwner;
 public Object result;
 public int label;
 public final AdSlotBase owner;

 public LoadContinuation(AdSlotBase owner, Continuation continuation) {
  super(continuation);
  this.owner = owner;
 }

 @Override
 public final Object invokeSuspend(Object result) {
  this.result = result;
  this.label |= Integer.MIN_VALUE;
  AdSlotBase owner = this.owner;
  return owner.loadSuspend(null, this);
 }
}
