/*
 * Continuation for VideoSniffer.sniff holding url, referer, mime and two JSON objects;
 * invokeSuspend stores the resumed result, sets label's sign bit as the resume flag and calls
 * sniff again with null arguments and itself.
 */
package app.video;

import org.json.JSONObject;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParseStateL extends ContinuationImpl {
    public String url;
    public String referer;
    public String mime;
    public JSONObject json;
    public JSONObject extras;
    public int label;
    public Object input;
    public Object result;
    public final VideoSniffer sniffer;

    public ParseStateL(VideoSniffer videoSniffer, Continuation continuation) {
        super(continuation);
        this.sniffer = videoSniffer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return sniffer.sniff(null, null, this);
    }
}
