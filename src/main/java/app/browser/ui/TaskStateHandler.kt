/*
 * Applies a DownloadKeyEvent to the matching item in DetectVideoDialog's results. An item matches
 * when its own url, or the url of one of its children, equals event.url, and the change is always
 * written to the top-level item. When event.flag is true, the item gets flag 3 and the event's
 * sourceUrl. Otherwise it gets the event's quality as its percent, the sourceUrl and flag 2, and
 * the download buttons are refreshed. In both cases one adapter position is then notified.
 */
package app.browser.ui

import app.core3.DownloadKeyEvent
import app.video.MediaInfo

internal class TaskStateHandler(private val fragment: DetectVideoDialog) :
    (DownloadKeyEvent) -> Unit {

    public override fun invoke(event: DownloadKeyEvent) {
        val flag: Boolean = event.flag
        val videoUrl: String = event.sourceUrl
        val url: String = event.url
        // This branch never calls updateDownloadButtons; only the other branch does.
        if (flag) {
            val adapter: VideoResultsAdapter? =
                DetectVideoDialog.getBinding(fragment).recyclerView.adapter as? VideoResultsAdapter
            if (adapter != null) {
                // index counts the MediaInfo items passed before the match. Example: item A has
                // url x and no children, item B has a child with url y, and the event url is y. A
                // raises index to 1, B matches through its child, and position 1 is notified.
                var index = 0
                for (item in adapter.items) {
                    if (item !is MediaInfo) {
                        continue
                    }
                    if (item.url == url) {
                        item.flag = 3
                        item.videoUrl = videoUrl
                        break
                    }
                    if (item.children.isNullOrEmpty()) {
                        index++
                        continue
                    }
                    // The event may refer to one of the item's child entries.
                    val child: MediaInfo? = item.children?.firstOrNull { url == it.url }
                    if (child != null) {
                        item.flag = 3
                        item.videoUrl = videoUrl
                        break
                    }
                    index++
                }
                adapter.notifyItemChanged(index)
            }
        } else {
            val recycler: VideoResultsAdapter? =
                DetectVideoDialog.getBinding(fragment).recyclerView.adapter as? VideoResultsAdapter
            if (recycler != null) {
                var index = 0
                for (item in recycler.items) {
                    if (item !is MediaInfo) {
                        continue
                    }
                    val matches: Boolean = item.url == url
                    val quality: Int = event.quality
                    if (!matches) {
                        if (!item.children.isNullOrEmpty()) {
                            val child: MediaInfo? = item.children?.firstOrNull { url == it.url }
                            if (child != null) {
                                item.percent = quality
                                item.videoUrl = videoUrl
                                val state = item.flag
                                // An item at flag 4 (the value ItemProgressHandler sets) or at
                                // flag 0 is made inactive before its flag becomes 2. Items in any
                                // other state keep their isActive value.
                                if (state == 4 || state == 0) {
                                    item.isActive = false
                                }
                                item.flag = 2
                                fragment.updateDownloadButtons()
                                break
                            }
                        }
                        index++
                        continue
                    }
                    item.percent = quality
                    item.videoUrl = videoUrl
                    val state = item.flag
                    if (state == 4 || state == 0) {
                        item.isActive = false
                    }
                    item.flag = 2
                    fragment.updateDownloadButtons()
                    break
                }
                recycler.notifyItemChanged(index)
            }
        }
    }
}
