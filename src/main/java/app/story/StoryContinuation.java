/*
 * Continuation state for the view model's suspending uploadPendingState. On resume it stores the
 * result and sets the top bit of label, then re-enters uploadPendingState with itself so that
 * method can continue from its saved label.
 */
package app.story;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoryContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StorySyncViewModel owner;

    public StoryContinuation(StorySyncViewModel owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadPendingState(this);
    }
}
