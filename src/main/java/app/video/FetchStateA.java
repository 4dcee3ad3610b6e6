/*
 * Keeps the state of a suspended VideoDetector.addVideoInfo call: label, result and slots for
 * values held across suspension. On resume, invokeSuspend stores the result, sets label's sign bit
 * to mark a resumed frame, and re-enters addVideoInfo with null arguments and itself.
 */
package app.video;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateA extends ContinuationImpl {
    public String keyA;
    public String keyB;
    public MediaInfo stateFirst;
    public MediaInfo stateSecond;
    public int label;
    public Object input;
    public Object result;
    public final VideoDetector owner;

    public FetchStateA(VideoDetector owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.addVideoInfo(null, null, null, null, this);
    }
}
