/*
 * Subscribes to "BookmarkAdd" events while the fragment is created, so that each event reloads the
 * fragment's current bookmark children.
 */
package app.bookmark

import app.core.FlowBus
import com.x.secret.browser.ui.bookmark.BookmarkFragment

suspend fun BookmarkLifecycleCollector(fragment: BookmarkFragment) {
    FlowBus.collectWhenCreated(fragment.lifecycle, "BookmarkAdd", BookmarkFragmentCallback(fragment, 1))
}
