/*
 * Continuation for VideoSniffer.parseProgressive with slots for a JSON object, a JSON array,
 * strings and three int counters, which give room to keep loop position across suspension. On
 * resume, invokeSuspend records the result, sets label's sign bit and re-enters parseProgressive
 * with five null arguments and this frame.
 */
package app.video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParseStateK extends ContinuationImpl {
    public MediaInfo stateFirst;
    public MediaInfo stateSecond;
    public JSONObject json;
    public JSONArray items;
    public String url;
    public String referer;
    public String name;
    public String kind;
    public String encoding;
    public int position;
    public int index;
    public int count;
    public int label;
    public Object result;
    public final VideoSniffer sniffer;

    public ParseStateK(VideoSniffer videoSniffer, Continuation continuation) {
        super(continuation);
        this.sniffer = videoSniffer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return sniffer.parseProgressive(null, null, null, null, null, this);
    }
}
