/*
 * After a 200 ms pause, asks the fragment's adapter to load an ad at position 1 of its list.
 */
package app.browser.news

import com.x.secret.browser.ui.news.NewsItemFragment
import kotlinx.coroutines.delay

suspend fun delayedNotify(fragment: NewsItemFragment) {
    delay(200L)
    fragment.adapter?.also {
        val list = it.recyclerView
        fragment.adapter?.loadAdForPosition(1, list)
    }
}
