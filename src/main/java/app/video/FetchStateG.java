/*
 * Continuation for the checker's resolve call; on resume it stores the result, sets the sign bit
 * of label and re-enters resolve with null arguments and this frame.
 */
package app.video;

import app.core3.EspnResolver;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateG extends ContinuationImpl {
    public String url;
    public int label;
    public Object result;
    public final EspnResolver checker;

    public FetchStateG(EspnResolver checker, Continuation continuation) {
        super(continuation);
        this.checker = checker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return checker.resolve(null, null, this);
    }
}
