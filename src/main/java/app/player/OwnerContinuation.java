/*
 * Continuation state for MediaFileCache.refreshMediaCache. On resume it stores the result, sets
 * label's top bit and calls refreshMediaCache again with itself.
 */
package app.player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {

    public final MediaFileCache owner;
    public MediaFileCache ownerRef;
    public Object result;
    public int label;

    public OwnerContinuation(final MediaFileCache owner, final Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.refreshMediaCache(this);
    }

}
