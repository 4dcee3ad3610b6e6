/*
 * Continuation for the fetcher's resolve call, keeping url and referer; invokeSuspend stores the
 * resumed result, sets label's sign bit as the resume flag and calls resolve again with nulls and
 * itself.
 */
package app.video;

import app.core3.EpornerResolver;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateE extends ContinuationImpl {
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final EpornerResolver fetcher;

    public FetchStateE(EpornerResolver fetcher, Continuation continuation) {
        super(continuation);
        this.fetcher = fetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return fetcher.resolve(null, null, this);
    }
}
