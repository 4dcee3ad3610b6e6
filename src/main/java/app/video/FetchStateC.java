/*
 * Continuation for the resolver's resolvePlaybackUrl; invokeSuspend saves the incoming result,
 * flags label with its sign bit as resumed, and re-enters resolvePlaybackUrl passing nulls plus
 * this object.
 */
package app.video;

import app.core3.DailymotionResolver;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateC extends ContinuationImpl {
    public String url;
    public int label;
    public Object result;
    public final DailymotionResolver resolver;

    public FetchStateC(DailymotionResolver resolver, Continuation continuation) {
        super(continuation);
        this.resolver = resolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return resolver.resolvePlaybackUrl(null, null, this);
    }
}
