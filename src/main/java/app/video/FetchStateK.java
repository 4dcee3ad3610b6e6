package app.video;

import app.core3.MediaDnsHelper;
import tn.a_2;
import vn.c_2;

public final class FetchStateK extends c_2 {
    public MediaInfo stateFirst;
    public MediaInfo stateSecond;
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final MediaDnsHelper helper;

    public FetchStateK(MediaDnsHelper mediaDnsHelper, a_2 continuation) {
        super(continuation);
        this.helper = mediaDnsHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return helper.sniffVideo(null, null, this);
    }
}
