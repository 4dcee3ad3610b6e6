/*
 * Coroutine body that loads the bookmark list for the browsing screen. It asks BookmarkQueries for
 * the matching bookmarks, sorts them with BookmarkOrder, and posts them to the view model's
 * bookmarkList. The list goes out wrapped in a BookmarkListItem whose second argument is false.
 */
package app.bookmark;

import app.bookmark.BookmarkOrder;
import app.core4.BookmarkDao;
import app.garbage.BookmarkQueries;

import com.x.secret.browser.db.BrowserDB;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.collections.CollectionsKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BookmarkListLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final BookmarkViewModel viewModel;

    public final boolean $showHiddenFolder;

    public final String $keyword;

    /**
     * The keyword and hidden-folder flag are fixed at construction and copied again by create.
     */
    public BookmarkListLoader(BookmarkViewModel bookmarkViewModel, boolean z, String valueOf, Continuation continuation) {
        super(2, continuation);
        this.viewModel = bookmarkViewModel;
        $showHiddenFolder = z;
        this.$keyword = valueOf;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new BookmarkListLoader(viewModel, $showHiddenFolder, $keyword, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((BookmarkListLoader) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Get target bookmarks; the query mode depends on whether hidden folders are shown
        BookmarkDao bookmarkDao = BrowserDB.Companion.getInstance().bookmarkDao();
        // The mode argument is 12 when hidden folders are shown and 14 when they are not. The flag
        // itself is also passed.
        ArrayList targetBookmarks = BookmarkQueries.queryBookmarks($showHiddenFolder ? 12 : 14, bookmarkDao, $keyword, $showHiddenFolder);
        // Post sorted target bookmarks
        List sortedBookmarks = CollectionsKt.sortedWith(targetBookmarks, new BookmarkOrder());
        // BookmarkSearchLoader posts to the same LiveData with true here, so this false value
        // marks the list as coming from this loader.
        viewModel.bookmarkList.postValue(new BookmarkListItem(sortedBookmarks, false));
        return Unit.INSTANCE;
    }
}
