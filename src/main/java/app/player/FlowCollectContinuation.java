/*
 * Continuation state for ResultCollector.emit. On resume it stores the result, sets label's top
 * bit and calls emit again with a null value and itself.
 */
package app.player;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {
    public final ResultCollector collector;
    public ResultCollector collectorRef;
    public Object result;
    public int label;

    public FlowCollectContinuation(final ResultCollector collector, final Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
