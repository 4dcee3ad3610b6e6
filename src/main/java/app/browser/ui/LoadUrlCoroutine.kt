/*
 * Looks up the URL held in the shared Ref with findByUrl and reflects the result in the browser
 * menu. The query runs in whatever context calls loadUrl, then the Main dispatcher swaps the menu
 * label and icon and stores the match on the fragment. Nothing is updated once the fragment is
 * detached.
 */
package app.browser.ui

import app.core4.BookmarkBean
import app.ui.binding.BrowserMenuBinding
import com.x.secret.browser.R
import com.x.secret.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadUrl(fragment: BrowserMenuDialog, urlRef: Ref.ObjectRef<String>) {
    val history: Ref.ObjectRef<BookmarkBean?> = Ref.ObjectRef()
    history.element = BrowserDB.migrations.getInstance().cDao().findByUrl(urlRef.element)
    withContext(Dispatchers.Main) {
        if (!fragment.isDetached) {
            // Failures while updating the views are ignored
            try {
                val binding = (fragment.binding!! as BrowserMenuBinding)
                binding.text
                    .setText(if (history.element === null) R.string.add_bookmarks else R.string.remove_bookmarks)

                binding.icon
                    .setImageResource(if (history.element === null) R.drawable.ic_top else R.drawable.ic_bottom)

                // A null result is stored too, so the field agrees with the label just set.
                fragment.viewModelFactory = history.element
            } catch (e: Throwable) {
            }
        }
    }
}

/** The coroutine body the browser menu launches to look its page up among the bookmarks. */
fun LoadUrlCoroutine(dialog: BrowserMenuDialog, urlRef: Ref.ObjectRef<String>): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    loadUrl(dialog, urlRef)
}
