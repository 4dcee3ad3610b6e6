/*
 * Saved frame for a suspended CleanerState.scanCursor call, keeping its cursor, ApkList item,
 * JunkFile selection and found flag between resumptions. On resume it stores the outcome and calls
 * scanCursor again with itself, passing null and false as placeholder arguments.
 */
package garbage;

import android.database.Cursor;

import app.files.ApkList;
import app.files.JunkFile;

public final class ScanCursorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public CleanerState receiver;

    public ApkList item;


    public final CleanerState owner;

    public int state;
    public Object result;


    public Cursor cursor;
    public JunkFile selection;
    public boolean found;

    public ScanCursorContinuation(CleanerState cleaner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        owner = cleaner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // flag the label so the suspended call resumes from its saved state
        this.state |= Integer.MIN_VALUE;
        return owner.scanCursor(null, false, this);
    }
}
