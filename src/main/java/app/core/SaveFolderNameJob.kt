package app.core

import app.context.AppContext
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB

/**
 * Runs the bookmark DAO's prepared update inside a transaction, binding a localized
 * label, the current user id (uin) and [folderName].
 *
 * @param folderName Value bound to the third statement argument.
 */
suspend fun saveFolderName(folderName: String?) {
    val dao = BrowserDB.getInstance().bookmarkDao()

    val value = AppContext.getLocalizedContext()
        .getString(R.string.no_folder_selected)
    val bidId = AuthSyncManager.getUserId()

    // This throws if called inside a suspending Room transaction, before any statement is
    // acquired.
    dao.db.assertNotSuspendingTransaction()

    val ls = dao.updateDeleteTypeStatement
    val verifyctl = ls.acquire()
    // Binding indices start at 1, and a null value is bound as SQL NULL.
    if (value == null)
        verifyctl.bindNull(1)
    else
        verifyctl.bindString(1, value)
    verifyctl.bindLong(2, bidId)
    if (folderName == null)
        verifyctl.bindNull(3)
    else
        verifyctl.bindString(3, folderName)

    dao.db.beginTransaction()
    try {
        verifyctl.executeUpdateDelete()
        dao.db.setTransactionSuccessful()
    } finally {
        dao.db.endTransaction()
        // The shared statement goes back to the pool in finally, after the transaction ends, even
        // when the update throws.
        ls.release(verifyctl)
    }
}

/** Renames the stored folder, as a coroutine body for a scope's launch. */
class SaveFolderNameJob(
    private val folderName: String?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = saveFolderName(folderName)
}
