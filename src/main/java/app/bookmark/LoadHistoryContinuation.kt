/*
 * On the IO dispatcher, fetches the current user's history entries with status EXIST, filtered by
 * isHide, then posts them to historyList.
 */
package app.bookmark

import app.core.AuthSyncManager
import kotlinx.coroutines.withContext

suspend fun HistoryViewModel.loadHistory(isHide: Boolean) {
        withContext(kotlinx.coroutines.Dispatchers.IO){
            val data = historyDao.value.getHistory(AuthSyncManager.getUinId(), BookmarkDeleteType.EXIST, isHide)
            historyList.postValue(data)
        }
    }
