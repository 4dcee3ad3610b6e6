/*
 * Called on the main thread by RefreshVideoListTask. It pushes the fragment's videos into the
 * results adapter, sizes thumbnails, wires the VIP, download and select-all buttons, and refreshes
 * button state. Failures, such as the adapter not being a VideoResultsAdapter, are swallowed, but
 * dataLoaded and sheetExpanded are updated regardless.
 */
package app.browser.ui

import android.content.res.Resources
import android.util.TypedValue
import app.bridge.setOnClick
import app.core.KeyValueStore

class VideoListSetupTask(private val fragment: DetectVideoDialog) {

  fun run() {
    // A detached fragment is left untouched, including its dataLoaded flag.
    if (fragment.isDetached) return
    try {
      val adapter =
          DetectVideoDialog.Companion.getBinding(fragment).recyclerView.adapter
              as VideoResultsAdapter
      // A USER_LEVEL above 0 gives 84dp thumbnails, otherwise 132dp; at system density 2.0 that is
      // 168px or 264px.
      if (KeyValueStore.getInt("USER_LEVEL", 0) > 0) {
        adapter.thumbnailHeightPx =
            TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    84f,
                    Resources.getSystem().displayMetrics
                )
                .toInt()
      } else {
        adapter.thumbnailHeightPx =
            TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    132f,
                    Resources.getSystem().displayMetrics
                )
                .toInt()
      }
      // A copy is submitted, so later edits to fragment.videos do not change the list the adapter
      // holds.
      adapter.submitList(ArrayList(fragment.videos))
      adapter.setFooter(Any())
      // Codes 0, 1 and 2 select the VIP page or the download check in VipClickListener.
      DetectVideoDialog.Companion.getBinding(fragment).tvVip.setOnClick(VipClickListener(fragment, 0))
      DetectVideoDialog.Companion.getBinding(fragment)
          .tvVipDownload
          .setOnClick(VipClickListener(fragment, 1))
      DetectVideoDialog.Companion.getBinding(fragment)
          .tvFreeDownload
          .setOnClick(VipClickListener(fragment, 2))
      DetectVideoDialog.Companion.getBinding(fragment)
          .tvJumpDownload
          .setOnClick(SelectAllClickListener(fragment))
      fragment.updateDownloadButtons()
    } catch (e: Exception) {
      // ignore
    }
    // These run outside the try, so they apply even when setup failed.
    fragment.dataLoaded = false
    fragment.sheetExpanded = true
  }
}
