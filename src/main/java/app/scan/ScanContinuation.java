/*
 * Holds the suspended state of ScanActivity.restartScanJob: the last result, a label and a saved
 * activity. On resume it stores the result, sets the label's top bit and re-enters restartScanJob
 * with itself.
 */
package app.scan;

import com.x.secret.browser.ui.scan.ScanActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanContinuation extends ContinuationImpl {
  public ScanActivity savedActivity;
  public Object result;
  public int label;
  public final ScanActivity activity;

  public ScanContinuation(ScanActivity activity, Continuation continuation) {
    super(continuation);
    this.activity = activity;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= 0x80000000;
    return ScanActivity.restartScanJob(activity, this);
  }
}
