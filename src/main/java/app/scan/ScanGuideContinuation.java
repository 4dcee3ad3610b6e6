/*
 * Holds the suspended state of ScanGuideActivity.scheduleBannerLoad: the last result, a label and
 * a saved activity. Resuming stores the result, sets the label's top bit and calls
 * scheduleBannerLoad again with itself as continuation.
 */
package app.scan;

import com.x.secret.browser.ui.scan.ScanGuideActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScanGuideContinuation extends ContinuationImpl {
  public ScanGuideActivity savedActivity;
  public Object result;
  public int label;
  public final ScanGuideActivity activity;

  public ScanGuideContinuation(ScanGuideActivity activity, Continuation continuation) {
    super(continuation);
    this.activity = activity;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    label |= 0x80000000;
    return ScanGuideActivity.scheduleBannerLoad(activity, this);
  }
}
