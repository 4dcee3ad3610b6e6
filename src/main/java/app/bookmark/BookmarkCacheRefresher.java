/*
 * Coroutine body that takes the view model's folderDao and passes it to
 * BookmarkQueries.refreshCache. The instance keeps the view model so that create can copy it into
 * the fresh instance each run needs.
 */
package app.bookmark;

import app.core4.HistoryDao;
import app.garbage.BookmarkQueries;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BookmarkCacheRefresher extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final BookmarkViewModel2 viewModel;

    public BookmarkCacheRefresher(BookmarkViewModel2 bookmarkViewModel2, Continuation continuation) {
        super(2, continuation);
        this.viewModel = bookmarkViewModel2;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new BookmarkCacheRefresher(viewModel, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Each invoke builds a new instance through create and runs it with Unit as the resumed
        // value.
        return ((BookmarkCacheRefresher) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The first getValue call on the Lazy runs the DAO factory, and later calls reuse the same
        // DAO.
        BookmarkQueries.refreshCache((HistoryDao) viewModel.folderDao.getValue());
        return Unit.INSTANCE;
    }
}
