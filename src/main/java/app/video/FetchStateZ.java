/*
 * Continuation for VideoDetector.fetchVideoInfo holding two MediaInfo slots, url and a headers
 * map; invokeSuspend saves the result, sets label's sign bit to flag resumption and re-enters
 * fetchVideoInfo with null arguments.
 */
package app.video;

import java.util.Map;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateZ extends ContinuationImpl {
    public MediaInfo stateFirst;
    public MediaInfo stateSecond;
    public String url;
    public Map headers;
    public int label;
    public Object result;
    public final VideoDetector owner;

    public FetchStateZ(VideoDetector detector, Continuation continuation) {
        super(continuation);
        this.owner = detector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return owner.fetchVideoInfo(null, null, null, this);
    }
}
