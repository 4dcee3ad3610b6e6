package app.video;

import tn.a_2;
import vn.c_2;

public final class FetchStateB extends c_2 {
    public int label;
    public Object result;
    public final DomainListCollector collector;

    public FetchStateB(DomainListCollector collector, a_2 continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit changes, so the lower label value survives before emit is re-entered.
        label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
