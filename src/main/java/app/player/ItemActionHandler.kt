/*
 * Reacts to a pick in a ListPopup menu: it closes the popup, reads the picked entry's text, and
 * deletes or shares one FileItem through MediaFileCache. Only kinds 0 and 1 do anything, and they
 * cast the untyped fields as follows: value is the popup, nodes the menu texts, request the
 * Activity and context the file.
 */
package app.player

import android.app.Activity
import android.view.View
import app.filetype.FileItem
import app.lifecycle.BaseActivity
import app.popup2.ListPopup
import com.x.secret.browser.R

class ItemActionHandler(
    private val value: Any?,
    private val nodes: Any?,
    private val request: Any?,
    private val context: Any?,
    private val kind: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0, 1 -> {
                val view = first as View
                val popup = value as ListPopup
                val itemIndex = (second as Number).toInt()
                popup.dismiss()
                val menuItems = nodes as List<*>
                // Entries are matched by their shown text against the localized strings, so the
                // menu list must hold exactly those strings, and any other entry does nothing.
                val itemText = menuItems[itemIndex] as String
                val activity = request as Activity
                val deleteText = activity.getString(R.string.delete)
                if (itemText == deleteText) {
                    val item = context as FileItem
                    MediaFileCache.showDeleteDialog(activity as BaseActivity<*, *>, item)
                } else {
                    val shareText = activity.getString(R.string.share)
                    if (itemText == shareText) {
                        val paths = listOf((context as FileItem).path)
                        MediaFileCache.shareFiles(activity as BaseActivity<*, *>, paths)
                    }
                }
            }
        }
    }
}
