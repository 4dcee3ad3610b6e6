package app.video;

import java.util.ArrayList;

import kotlin.Unit;
import tn.a_2;
import wq.h_2;
import wq.i_2;

public final class CollectingFlow implements h_2 {
    public final h_2 flow;
    public final ArrayList domains;
    public final long lastUpdate;

    public CollectingFlow(h_2 flow, ArrayList arrayList, long lastUpdate) {
        this.flow = flow;
        this.domains = arrayList;
        this.lastUpdate = lastUpdate;
    }

    @Override
    public final Object a(i_2 flowCollector, a_2 continuation) {
        Object result = flow.a(new DomainListCollector(flowCollector, this.domains, this.lastUpdate), continuation);
        // The suspended marker must pass through unchanged so the caller suspends too; any other
        // result collapses to Unit.
        return result == un.a_2.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
