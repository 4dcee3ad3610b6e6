/*
 * Continuation state for BrowseVideoActivity.launchAdJob. On resume it stores the result, sets the
 * top bit of label, which launchAdJob can read to tell a resumption from a first call, and calls
 * launchAdJob again with itself.
 */
package app.player;

import com.x.secret.browser.ui.file.BrowseVideoActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityContinuation extends ContinuationImpl {

    public final BrowseVideoActivity activity;
    public BrowseVideoActivity activityRef;
    public Object result;
    public int label;

    public ActivityContinuation(final BrowseVideoActivity activity, final Continuation continuation) {
        super(continuation);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return BrowseVideoActivity.launchAdJob(activity, this);
    }

}
