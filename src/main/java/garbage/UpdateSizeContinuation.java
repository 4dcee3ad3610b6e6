package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import app.files.JunkSelection;
import app.files.TrashItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Adds the size of the currently selected TrashItem to the activity's total.
 */
public final class UpdateSizeContinuation extends vn.h_2 implements Function2 {

    public UpdateSizeContinuation(tn.a_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final tn.a_2 create(Object obj, tn.a_2 continuation) {
        UpdateSizeContinuation copy = new UpdateSizeContinuation(continuation);
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UpdateSizeContinuation copy = (UpdateSizeContinuation) create(scope, (tn.a_2) continuation);
        return copy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        un.a_2 coroutine_suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(result);
        // With no registered activity the step does nothing and returns null.
        ActivityRef ref = CleanerState.activityRef;
        Unit result2 = null;

        if (ref != null) {
            // Stays 0 when there is no selection or nothing is selected, so the activity is still
            // called, with 0, instead of the step throwing.
            long selectedSize = 0;
            JunkSelection currentSelection = CleanerState.selection;
            if (currentSelection != null) {
                TrashItem item = currentSelection.selected;
                if (item != null) {
                    selectedSize = item.size;
                }
            }
            long addsize = selectedSize;
            ((GarbageActivity) ref).addToTotalSize(addsize);
            result2 = Unit.INSTANCE;
        }
        return result2;
    }
}
