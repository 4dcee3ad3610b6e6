package app.tabs;

import com.x.secret.browser.db.BrowserDB;
import com.x.secret.browser.ui.home.tabs.SearchTabFragment;

import app.core4.ReportDao;
import app.core4.ReportEntry;
import app.garbage.BookmarkQueries;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveSearchTabCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchTabFragment fragment;
    /** The query as the coroutine is made and started, on the caller's (main) thread. */
    private final String query;

    public SaveSearchTabCoroutine(SearchTabFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.query = fragment.query;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new SaveSearchTabCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        return ((SaveSearchTabCoroutine) create((kotlinx.coroutines.CoroutineScope) value, (kotlin.coroutines.Continuation) value1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(value);
        ReportDao dao = BrowserDB.migrations.getInstance().reportDao();
        // The query taken when the coroutine was started is saved: resetSearch clears the search
        // text (and with it fragment.query) right after starting it, often before this runs.
        ReportEntry entry = new ReportEntry(query, 0L, 27);
        Object database;
        // database and openedDatabase are the same object.
        Object openedDatabase = database = dao.database;
        androidx.room.RoomDatabase appDatabase = (androidx.room.RoomDatabase) database;
        // Insert the entry inside a database transaction
        appDatabase.beginTransaction();
        try {
            BookmarkQueries.insert(dao, entry);
            ((androidx.room.RoomDatabase) openedDatabase).setTransactionSuccessful();
        } finally {
            appDatabase.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
