/*
 * Wraps another Flow so that collecting it collects the source through a DomainListCollector,
 * which receives the caller's collector together with the stored domain list and lastUpdate value.
 */
package app.video;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectingFlow implements Flow {
    public final Flow flow;
    public final ArrayList domains;
    public final long lastUpdate;

    public CollectingFlow(Flow flow, ArrayList arrayList, long lastUpdate) {
        this.flow = flow;
        this.domains = arrayList;
        this.lastUpdate = lastUpdate;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object result = flow.collect(new DomainListCollector(flowCollector, this.domains, this.lastUpdate), continuation);
        // Passes the suspension marker through so the caller suspends too; once the source
        // collection finishes, reports Unit.
        return result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
