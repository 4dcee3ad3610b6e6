/*
 * Coroutine step that adds the size of the currently selected trash item to the total of the
 * registered activity. It reads DebugFlags.junkSelection and CleanerState.activityRef when it runs
 * rather than capturing them, so it carries no state and create only binds a continuation. The
 * body never suspends. It returns Unit, or null when no activity is registered, and run() executes
 * it directly.
 */
package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import app.files.JunkSelection;
import app.files.TrashItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateSizeContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    public UpdateSizeContinuation(kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        UpdateSizeContinuation copy = new UpdateSizeContinuation(continuation);
        return copy;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UpdateSizeContinuation copy = (UpdateSizeContinuation) create(scope, (kotlin.coroutines.Continuation) continuation);
        return copy.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // Checked first: without an activity, neither DebugFlags nor the selection is read.
        ActivityRef ref = CleanerState.activityRef;
        Unit result2 = null;

        if (ref != null) {
            // Stays 0 when there is no selection or nothing is selected, so addToTotalSize still
            // runs, with 0.
            long selectedSize = 0;
            JunkSelection currentSelection = DebugFlags.junkSelection;
            if (currentSelection != null) {
                TrashItem item = currentSelection.getSelected();
                if (item != null) {
                    selectedSize = item.getSize();
                }
            }
            long addsize = selectedSize;
            ((GarbageActivity) ref).addToTotalSize(addsize);
            result2 = Unit.INSTANCE;
        }
        return result2;
    }

    /** The step without a caller to resume: run() runs it here and now (it does not suspend). */
    public UpdateSizeContinuation() {
        this(null);
    }

    public final Object run() {
        return invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
