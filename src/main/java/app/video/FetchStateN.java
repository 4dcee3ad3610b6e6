package app.video;

import tn.a_2;
import vn.c_2;

public final class FetchStateN extends c_2 {
    public VideoDetector detector;
    public String url;
    public String referer;
    public int label;
    public Object result;
    public final VideoDetector owner;

    /**
     * The constructor fills owner only; the separate detector field stays null at this point.
     */
    public FetchStateN(VideoDetector detector, a_2 continuation) {
        super(continuation);
        this.owner = detector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        return owner.tryAddVideo(null, null, null, this);
    }
}
