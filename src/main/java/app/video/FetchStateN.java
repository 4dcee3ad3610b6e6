/*
 * Continuation for VideoDetector.tryAddVideo; the final owner is the object re-entered, while
 * detector, url and referer are mutable slots. Resuming stores the result, sets label's sign bit
 * and calls tryAddVideo with nulls.
 */
package app.video;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateN extends ContinuationImpl {
    public VideoDetector detector;
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final VideoDetector owner;

    public FetchStateN(VideoDetector detector, Continuation continuation) {
        super(continuation);
        this.owner = detector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return owner.tryAddVideo(null, null, null, this);
    }
}
