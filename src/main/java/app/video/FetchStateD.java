/*
 * Continuation for AppHub.downloadVideo holding url, referer and label; resuming records the
 * result, sets label's sign bit and re-invokes downloadVideo with null arguments and itself.
 */
package app.video;

import app.core3.AppHub;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateD extends ContinuationImpl {
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final AppHub hub;

    public FetchStateD(AppHub hub, Continuation continuation) {
        super(continuation);
        this.hub = hub;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return hub.downloadVideo(null, null, null, this);
    }
}
