package app.video;

import app.core3.AppHub;
import tn.a_2;
import vn.c_2;

public final class FetchStateD extends c_2 {
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final AppHub hub;

    public FetchStateD(AppHub hub, a_2 continuation) {
        super(continuation);
        this.hub = hub;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        // downloadVideo is re-entered with three null arguments and this object; label keeps its
        // low bits.
        return hub.downloadVideo(null, null, null, this);
    }
}
