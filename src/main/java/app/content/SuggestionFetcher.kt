package app.content

import app.api.ApiClient
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.CoroutineScope

/**
 * The search tab's suggestions for [query]: the current user's earlier searches (historysearch)
 * that contain it, newest first and each text once, go into [model]'s suggestFlow.
 */
fun SuggestionFetcher(query: String, model: SearchTabViewModel, completion: Any?): suspend CoroutineScope.() -> Unit = {
    val words = ArrayList<String>()
    val cursor = BrowserDB.getInstance().reportDao().database.query(
        "SELECT data FROM historysearch WHERE uin = ? AND data LIKE ? ORDER BY createTime DESC",
        arrayOf<Any?>(ApiClient.getUserId(), "%" + query + "%")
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
    model.suggestFlow.value = words
}
