package app.video;

import org.json.JSONObject;
import tn.a_2;
import vn.c_2;

public final class ParseStateL extends c_2 {
    public String url;
    public String referer;
    public String mime;
    public JSONObject json;
    public JSONObject extras;
    public int label;
    public Object input;
    public Object result;
    public final VideoSniffer sniffer;

    public ParseStateL(VideoSniffer videoSniffer, a_2 continuation) {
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
