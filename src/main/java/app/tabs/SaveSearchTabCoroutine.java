package app.tabs;

import com.x.secret.browser.db.BrowserDB;
import com.x.secret.browser.ui.home.tabs.SearchTabFragment;

import app.core4.ReportDao;
import app.core4.ReportEntry;
import app.garbage.BookmarkQueries;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveSearchTabCoroutine extends vn.h_2 implements Function2 {
    public final SearchTabFragment fragment;

    public SaveSearchTabCoroutine(SearchTabFragment fragment, tn.a_2 continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final tn.a_2 create(Object value, tn.a_2 continuation) {
        return new SaveSearchTabCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        return ((SaveSearchTabCoroutine) create((tq.b0_2) value, (tn.a_2) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        un.a_2 suspended = un.a_2.COROUTINE_SUSPENDED;
        on.s_2.b(value);
        ReportDao dao = BrowserDB.migrations.getInstance().reportDao();
        // The query is read when the coroutine runs, so later edits before that point are what get
        // saved.
        ReportEntry entry = new ReportEntry(fragment.query, 0L, 27);
        Object database;
        // database and openedDatabase are the same object.
        Object openedDatabase = database = dao.database;
        a5.b0_2 appDatabase = (a5.b0_2) database;
        // Insert the entry inside a database transaction
        appDatabase.c();
        try {
            BookmarkQueries.insert(dao, entry);
            ((a5.b0_2) openedDatabase).o();
        } finally {
            appDatabase.j();
        }
        return Unit.INSTANCE;
    }
}
