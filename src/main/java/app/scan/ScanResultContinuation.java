/*
 * Holds the suspended state of ScanResultActivity.ensureLoadJob: the last result, a label and a
 * saved activity. Resuming stores the result, sets the label's top bit and calls ensureLoadJob
 * again with itself as continuation.
 */
package app.scan;

import com.x.secret.browser.ui.scan.ScanResultActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanResultContinuation extends ContinuationImpl {
  public ScanResultActivity savedActivity;
  public Object result;
  public int label;
  public final ScanResultActivity activity;

  public ScanResultContinuation(ScanResultActivity activity, Continuation continuation) {
    super(continuation);
    this.activity = activity;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= 0x80000000;
    return ScanResultActivity.ensureLoadJob(activity, this);
  }
}
