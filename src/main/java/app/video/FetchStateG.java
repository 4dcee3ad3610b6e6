package app.video;

import app.core3.SessionChecker;
import tn.a_2;
import vn.c_2;

public final class FetchStateG extends c_2 {
    public String url;
    public int label;
    public Object result;
    public final SessionChecker checker;

    public FetchStateG(SessionChecker checker, a_2 continuation) {
        super(continuation);
        this.checker = checker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        label |= Integer.MIN_VALUE;
        // check is re-entered with two null arguments and this object; the stored url is not
        // passed here.
        return checker.check(null, null, this);
    }
}
