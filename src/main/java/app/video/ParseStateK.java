package app.video;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tn.a_2;
import vn.c_2;

public final class ParseStateK extends c_2 {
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

    public ParseStateK(VideoSniffer videoSniffer, a_2 continuation) {
        super(continuation);
        this.sniffer = videoSniffer;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return sniffer.parseProgressive(null, null, null, null, null, this);
    }
}
