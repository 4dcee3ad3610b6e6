/*
 * Coroutine step, identical in behaviour to UpdateSelectedSizeContinuation, that adds a captured
 * JunkFile's size to the registered activity's total. Each launch goes through create for a copy
 * with the same JunkFile and its own continuation. The body never suspends and yields Unit, or
 * null when CleanerState.activityRef is empty.
 */
package garbage;

import com.x.secret.browser.ui.garbage.ui.GarbageActivity;

import app.files.JunkFile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UpdateSelectedSizeTaskContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Not touched when no activity is registered, so null is harmless then but throws at getSize
     * otherwise.
     */
    public final JunkFile selection;

    public UpdateSelectedSizeTaskContinuation(JunkFile file, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);

        selection = file;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        UpdateSelectedSizeTaskContinuation copy = new UpdateSelectedSizeTaskContinuation(this.selection, continuation);
        return copy;
    }

    @Override
    public final Object invoke( Object scope,  Object continuation)
    {
        UpdateSelectedSizeTaskContinuation instance = (UpdateSelectedSizeTaskContinuation) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        return instance.invokeSuspend(Unit.INSTANCE );

    }

    @Override
    public final Object invokeSuspend(Object result) {

        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);

        ActivityRef ref = CleanerState.activityRef;
        Object result3 = null;
        if (ref != null) {

            // For example, a file reporting 2048 bytes passes 2048 to addToTotalSize.
            long addedSize = selection.getSize();

            ((GarbageActivity) ref).addToTotalSize(addedSize);
            result3 = Unit.INSTANCE;
        }
        return result3;
    }
}
