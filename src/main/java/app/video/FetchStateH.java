package app.video;

import app.core3.PushNotifier;
import tn.a_2;
import vn.c_2;

public final class FetchStateH extends c_2 {
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final PushNotifier notifier;

    public FetchStateH(PushNotifier pushNotifier, a_2 continuation) {
        super(continuation);
        this.notifier = pushNotifier;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set, lower bits unchanged: label 0 becomes Integer.MIN_VALUE before resolveM3u8
        // runs again.
        label |= Integer.MIN_VALUE;
        return notifier.resolveM3u8(null, null, this);
    }
}
