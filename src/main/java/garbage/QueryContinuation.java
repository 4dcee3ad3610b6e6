/*
 * Saved frame for a suspended CleanerState.queryFiles call. On resume it stores the outcome and
 * re-enters queryFiles with itself, so queryFiles can read the label and cursor kept here.
 */
package garbage;

import android.database.Cursor;

public final class QueryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {


    public final CleanerState owner;

    public int state;
    public Object result;

    public Cursor cursor;


    public QueryContinuation(CleanerState cleaner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        owner = cleaner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // flag the label so the suspended call resumes from its saved state
        this.state |= Integer.MIN_VALUE;
        return owner.queryFiles(false, this);
    }
}
