package app.tabs;

import app.core.AuthSyncManager;
import app.core4.ReportDao;
import com.x.secret.browser.db.BrowserDB;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearBrowsingDataCoroutine extends vn.h_2 implements Function2 {
    public ClearBrowsingDataCoroutine(tn.a_2 continuation) {
        super(2, continuation);
    }

    @Override
    public final tn.a_2 create(Object value, tn.a_2 continuation) {
        return new ClearBrowsingDataCoroutine(continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        tq.b0_2 scope = (tq.b0_2) value;
        tn.a_2 continuation = (tn.a_2) value1;
        // A fresh instance runs with the given continuation, so no state is shared between calls.
        return new ClearBrowsingDataCoroutine(continuation).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        un.a_2 suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(value);
        ReportDao dao = BrowserDB.migrations.getInstance().reportDao();
        AuthSyncManager authSyncManager = AuthSyncManager.INSTANCE;
        // Rows are cleared for whichever user id AuthSyncManager reports when this runs, not when
        // it was created.
        dao.clear(AuthSyncManager.getUserId());
        return Unit.INSTANCE;
    }
}
