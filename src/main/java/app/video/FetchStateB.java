/*
 * Continuation for a suspended DomainListCollector.emit call; resuming records the result, sets
 * label's sign bit and calls emit again with a null value and this frame.
 */
package app.video;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateB extends ContinuationImpl {
    public int label;
    public Object result;
    public final DomainListCollector collector;

    public FetchStateB(DomainListCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
