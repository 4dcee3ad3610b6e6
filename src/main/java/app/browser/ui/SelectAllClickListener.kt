/*
 * Toggles the hidden flag on every video whose height is 0 or 4, then refreshes the download
 * buttons and redraws the list.
 */
package app.browser.ui

import android.view.View

class SelectAllClickListener(private val fragment: DetectVideoDialog) : (View) -> Unit {

  override fun invoke(v: View) {
    var total = 0
    var selected = 0
    fragment.videos.forEach { item ->
      if (item.height == 0 || item.height == 4) {
        total++
        if (item.hidden) selected++
      }
    }

    // When all eligible items are already set, they are cleared; otherwise all are set. With 3
    // eligible and 2 set, all 3 become set; with none eligible, 0 == 0 takes the clear branch.
    if (selected == total) {
      fragment.videos.forEach { item ->
        if (item.height == 0 || item.height == 4) item.hidden = false
      }
      fragment.updateDownloadButtons()
    } else {
      fragment.videos.forEach { item ->
        if (item.height == 0 || item.height == 4) item.hidden = true
      }
      fragment.updateDownloadButtons()
    }

    DetectVideoDialog.Companion.getBinding(fragment).recyclerView.adapter?.notifyDataSetChanged()
  }
}
