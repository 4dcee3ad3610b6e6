package app.content

import app.api.ApiClient
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope

/**
 * The search tab's history chips: the current user's searches (historysearch), newest first and
 * each text once, go into [model]'s searchFlow.
 */
fun ViewModelRefreshJob(model: SearchTabViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    val words = ArrayList<String>()
    val cursor = BrowserDB.getInstance().reportDao().database.query(
        "SELECT data FROM historysearch WHERE uin = ? ORDER BY createTime DESC",
        arrayOf<Any?>(ApiClient.getUserId())
    )
    try {
        while (cursor.moveToNext()) {
            val word = cursor.getString(0)
            if (word != null && !words.contains(word)) {
                words.add(word)
            }
        }
    } finally {
        cursor.close()
    }
    model.searchFlow.emit(words)
}
