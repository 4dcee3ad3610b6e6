/*
 * A suspend function that, when invoked, writes the list held in the shared reference to the
 * database in one updateAll call, so the element must be a List of ConfigState.
 */
package app.navigation

import app.core4.ConfigState
import com.x.secret.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class SaveListCoroutine(
    val listRef: Ref.ObjectRef<Any?>
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        BrowserDB.getInstance().getXDao().updateAll(listRef.element as List<ConfigState>)
    }
}
