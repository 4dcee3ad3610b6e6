/*
 * Continuation for AdSlotBase.awaitLoad. Each resume stores the incoming result in value, sets the
 * top bit of label, and calls awaitLoad again with this same object.
 */
package app.ads3;

import admodel.AdConfig2;

public final class AwaitLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    @Override
    public final Object invokeSuspend(final Object result) {
        this.value = result;
        this.label |= 0x80000000;
        return owner2.awaitLoad(this);
    }


    public Object value;
    public AdSlotBase owner;
    public AdConfig2 config;
    public AdSlotBase result;
    public int label;

    public AwaitLoadContinuation(AdSlotBase a, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner2 = a;
    }

    public final AdSlotBase owner2;
}
