package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import app.files.JunkFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Adds the size of one JunkFile to the registered activity's total.
 */
public final class UpdateSelectedSizeContinuation extends vn.h_2 implements Function2 {

    /**
     * Carried into every copy; must not be null, since its size is read without a check.
     */
    public final JunkFile selection;


    public UpdateSelectedSizeContinuation(JunkFile file, tn.a_2 continuation) {
        super(2, continuation);
        selection = file;
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {

        UpdateSelectedSizeContinuation copy = new UpdateSelectedSizeContinuation(selection, continuation);
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UpdateSelectedSizeContinuation instance =  (UpdateSelectedSizeContinuation) create((tq.b0_2) scope, (tn.a_2) continuation);
        return instance.invokeSuspend( Unit.INSTANCE );
    }

    @Override
    public final Object invokeSuspend(Object result) {
        un.a_2 coroutine_suspended = un.a_2.COROUTINE_SUSPENDED;

        on.s_2.b(result);

        // With no activity registered the size is not read and the step returns null.
        ActivityRef ref = CleanerState.activityRef;
        Object result3 = null;

        if (ref != null) {

            long size = selection.size;
            long addedSize = size;



            ((GarbageActivity) ref).addToTotalSize(addedSize);
            result3 = Unit.INSTANCE;
        }
        return result3;
    }
}
