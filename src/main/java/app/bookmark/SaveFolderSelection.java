/*
 * Coroutine body that moves the activity's folder list under the id from getBookmarkId. It sets
 * each BookmarkBean's parentId and writes the whole list through the bookmark DAO's insertAll. The
 * activity's getters supply both the list and the id, so they must be filled before launch.
 */
package app.bookmark;

import app.core4.BookmarkBean;

import com.x.secret.browser.db.BrowserDB;
import com.x.secret.browser.ui.bookmark.SelectBookmarkFolderActivity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SaveFolderSelection extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final SelectBookmarkFolderActivity activity;

    public SaveFolderSelection(SelectBookmarkFolderActivity selectBookmarkFolderActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = selectBookmarkFolderActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        return new SaveFolderSelection(activity, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((SaveFolderSelection) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Update bookmark folder IDs and save
        ArrayList arrayList = activity.getFolderList();
        // When the list or the id is null, nothing is changed or written, and the body returns
        // null in place of Unit.
        if (arrayList != null) {
            String folderId = activity.getBookmarkId();
            if (folderId != null) {
                // The beans are changed in place, so the activity's own list also shows the new
                // parentId after this loop.
                for (BookmarkBean bookmarkBean : (ArrayList<BookmarkBean>) arrayList) {
                    // For example, with getBookmarkId returning "f1", every bean in the list ends
                    // up with parentId "f1".
                    bookmarkBean.setParentId(folderId);
                }
                // All beans go in one insertAll call, so an empty list results in an insert of no
                // rows.
                BrowserDB.Companion.getInstance().bookmarkDao().insertAll(arrayList);
                return Unit.INSTANCE;
            }
        }
        return null;
    }
}
