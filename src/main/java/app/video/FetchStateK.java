/*
 * Continuation for MediaDnsHelper.sniffVideo with two MediaInfo slots plus url and referer; on
 * resume it stores the result, sets label's sign bit and calls sniffVideo again with null
 * arguments and itself.
 */
package app.video;

import app.core3.MediaDnsHelper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStateK extends ContinuationImpl {
    public MediaInfo stateFirst;
    public MediaInfo stateSecond;
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final MediaDnsHelper helper;

    public FetchStateK(MediaDnsHelper mediaDnsHelper, Continuation continuation) {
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
