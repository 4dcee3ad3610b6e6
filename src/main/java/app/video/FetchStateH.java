/*
 * Continuation for PushNotifier.resolveM3u8 keeping url and referer; resuming stores the result,
 * sets label's sign bit to mark the frame resumed and calls resolveM3u8 again with nulls and
 * itself.
 */
package app.video;

import app.core3.PushNotifier;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateH extends ContinuationImpl {
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final PushNotifier notifier;

    public FetchStateH(PushNotifier pushNotifier, Continuation continuation) {
        super(continuation);
        this.notifier = pushNotifier;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return notifier.resolveM3u8(null, null, this);
    }
}
