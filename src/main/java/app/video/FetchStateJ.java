package app.video;

import org.json.JSONException;
import tn.a_2;
import vn.c_2;

public final class FetchStateJ extends c_2 {
    public MediaInfo stateFirst;
    public MediaInfo stateSecond;
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final VideoSniffer sniffer;

    public FetchStateJ(VideoSniffer sniffer, a_2 continuation) {
        super(continuation);
        this.sniffer = sniffer;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return sniffer.parseHls(null, null, null, null, null, this);
    }
}
