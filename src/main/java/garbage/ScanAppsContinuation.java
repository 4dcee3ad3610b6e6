/*
 * Saved frame for a suspended CleanerState.scanApps call. Its fields keep the receiver, context,
 * app list, iterator and current entries across suspension. On resume it records the outcome and
 * re-enters scanApps with itself as the continuation.
 */
package garbage;

import android.content.Context;

import com.x.secret.browser.ui.garbage.bean.AppInfo;

import java.util.Iterator;
import java.util.List;

public final class ScanAppsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public CleanerState receiver;

    public Context context;

    public List apps;
    public Iterator iterator;
    public AppInfo app;
    public AppInfo currentApp;


    public final CleanerState owner;

    public int state;
    public Object result;

    public ScanAppsContinuation(CleanerState cleaner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        owner = cleaner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // flag the label so the suspended call resumes from its saved state
        this.state |= Integer.MIN_VALUE;
        // The nulls are placeholder arguments; the resumed call receives this frame instead.
        return owner.scanApps(null, null, this);
    }
}
