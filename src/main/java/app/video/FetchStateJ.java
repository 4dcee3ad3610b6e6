/*
 * Continuation for VideoSniffer.parseHls holding two MediaInfo slots, url and referer;
 * invokeSuspend records the result, sets label's sign bit and re-enters parseHls with five null
 * arguments and this frame.
 */
package app.video;

import org.json.JSONException;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateJ extends ContinuationImpl {
    public MediaInfo stateFirst;
    public MediaInfo stateSecond;
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final VideoSniffer sniffer;

    public FetchStateJ(VideoSniffer sniffer, Continuation continuation) {
        super(continuation);
        this.sniffer = sniffer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return sniffer.parseHls(null, null, null, null, null, this);
    }
}
